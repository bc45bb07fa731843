/*
 * Asks the server to generate a BellaBex exam from the user's question counts and reports the
 * outcome through the view model's state and the onResult callback. run marks the state as
 * generating and resolves the bank id. It then builds a POST request with the counts as a JSON
 * body, lets RequestBuilderPaths and InterceptorManager add headers, and hands the request to
 * NetworkRequestJob on the IO dispatcher. NetworkRequestJob makes the call, turns the body
 * (possibly quoted or encrypted) into a NetworkResponse of RealExamData, maps each failure kind to
 * a NetworkError, can write a cache file through CacheSaveJob, and returns each result through
 * InterceptorManager.didReceive. isGenerating is set back to false on both Success and Failure.
 */
package app.bellabex.generate

import cn.garsatro.cskg.features.bellabex.BellaBexConfig
import cn.garsatro.cskg.features.real.RealExamData
import cn.garsatro.cskg.network.AESCrypto
import cn.garsatro.cskg.network.CryptoError
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.NetworkResponse
import cn.garsatro.cskg.network.await
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * uiState is a snapshot used for the selection and for the first state update, while
 * viewModel.state is read again after the call.
 */
class GenerateBellaBexJob(
    private val viewModel: BellaBexViewModel,
    private val uiState: BellaBexUiState,
    private val config: BellaBexConfig,
    private val onResult: (RealExamData) -> Unit,
) {
    suspend fun run() {
        val examCounts = uiState.selection
        viewModel.state.value = uiState.copy(isGenerating = true, errorMessage = null)
        val selectedBank = viewModel.dataStore.selectedBankFlow.first()
        // Prefers the id of the bank stored in the data store; when none is selected it falls back
        // to config.examBankId as a string, so the body always carries a string id.
        val examBankId = selectedBank?.id ?: config.examBankId.toString()
        val networkManager = NetworkManager.shared
        // These keys form the JSON body and also feed the cache key, so renaming one changes both
        // the server contract and the key.
        val params = mapOf(
            "examBankId" to examBankId,
            "sourceMode" to examCounts.mode,
            "singleChoiceNum" to examCounts.single,
            "multipleChoiceNum" to examCounts.multiple,
            "subjectiveNum" to examCounts.subjective,
        )
        val url = RequestUrlPaths.buildRequestUrl("/exam/generateBellaBex", networkManager)
        // The method is fixed as POST, so the parameters travel in the JSON body and finalUrl is
        // the built url; the query form applies only to GET.
        val finalUrl = if ("POST".uppercase() == "GET") {
            networkManager.buildUrlWithQuery(url, params)
        } else {
            url
        }
        // A null URL never reaches the network, but the InvalidURL failure still passes through
        // didReceive, so interceptors see it like any other result.
        val result: NetResult<RealExamData> = if (finalUrl == null) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        } else {
            val builder = Request.Builder().url(finalUrl)
            // If toJsonObject returns null, the body falls back to an empty JSON object.
            val bodyJson = params.toJsonObject()?.toString() ?: "{}"
            val headers = RequestBuilderPaths.applyMethodAndHeaders(
                builder,
                "POST",
                bodyJson.toRequestBody("application/json; charset=utf-8".toMediaType()),
                networkManager,
            )
            // Copy the returned headers onto the request
            for ((name, value) in headers) {
                builder.header(name, value)
            }
            // willSend runs after the headers are copied, so interceptors see and can override the
            // final header set before build fixes the request.
            InterceptorManager.willSend(builder)
            val request = builder.build()
            val cacheKey = "POST_${finalUrl}_${params.stableKey()}"
            // Runs the call and body parsing on the IO dispatcher; with useCache false,
            // NetworkRequestJob returns without writing a cache file.
            withContext(Dispatchers.IO) {
                NetworkRequestJob(
                    networkManager = networkManager,
                    request = request,
                    useCache = false,
                    cacheKey = cacheKey,
                    cacheTtl = -1L,
                    allowNullData = false,
                ).run()
            }
        }

        // Both branches copy the current state rather than uiState, so fields changed while the
        // request ran are kept; onResult runs only after isGenerating is reset.
        when (result) {
            is NetResult.Success -> {
                viewModel.state.value = viewModel.state.value.copy(isGenerating = false)
                onResult(result.data)
            }
            is NetResult.Failure -> {
                viewModel.state.value = viewModel.state.value.copy(
                    isGenerating = false,
                    errorMessage = result.error.localizedDescription,
                )
            }
        }
    }

    private class NetworkRequestJob(
        private val networkManager: NetworkManager,
        private val request: Request,
        private val useCache: Boolean,
        private val cacheKey: String,
        private val cacheTtl: Long,
        private val allowNullData: Boolean,
    ) {
        suspend fun run(): NetResult<RealExamData> {
            try {
                // Any IOException raised while calling or reading is mapped by the catch clauses
                // at the end of this method.
                val httpResponse = networkManager.client.newCall(request).await()

                val statusCode = httpResponse.code
                // Reads the whole body as text; a missing body becomes an empty string, and on a
                // failed status that empty text falls back to the HTTP reason phrase.
                var responseData = httpResponse.body?.string() ?: ""
                if (!httpResponse.isSuccessful) {
                    val snippet = if (responseData.isBlank()) {
                        httpResponse.message
                    } else {
                        try {
                            val element = networkManager.json.parseToJsonElement(responseData)
                            // The message comes from errMessage unless it is JSON null, then from
                            // message, then from the first 200 characters. toString keeps a JSON
                            // string's quotes, hence trim. Example: status 400 with
                            // {"errMessage":"bad id"} gives ServerError(400, "HTTP错误(400): bad
                            // id").
                            if (element is JsonObject) {
                                (element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                    ?: element["message"]?.toString()?.trim('"')
                                    ?: responseData.take(200))
                            } else {
                                responseData.take(200)
                            }
                        } catch (_: Exception) {
                            // A body that is not valid JSON is cut to 200 characters rather than
                            // failing the error path.
                            responseData.take(200)
                        }
                    }
                    return InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.ServerError(statusCode, "HTTP错误($statusCode): $snippet")),
                    )
                }

                responseData = responseData.trim()
                // Removes one pair of surrounding quotes, so a body sent as a JSON string such as
                // "abc" in quotes becomes abc before the next check.
                if (responseData.startsWith("\"") && responseData.endsWith("\"")) {
                    responseData = responseData.substring(1, responseData.length - 1)
                }
                // Anything that does not start like a JSON object or array is treated as
                // ciphertext and replaced by its decryption read as UTF-8. A CryptoError keeps its
                // message under status 500, and any other exception becomes DecodingFailed.
                if (!responseData.startsWith("{") && !responseData.startsWith("[")) {
                    try {
                        responseData = String(AESCrypto.decrypt(responseData), Charsets.UTF_8)
                    } catch (error: CryptoError) {
                        return InterceptorManager.didReceive(
                            NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${error.message}")),
                        )
                    } catch (_: Exception) {
                        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                    }
                }

                // Only SerializationException is caught here; the envelope supplies success,
                // errCode, errMessage and data for the checks below.
                val networkResponse = try {
                    networkManager.json.decodeFromString(
                        NetworkResponse.serializer(RealExamData.serializer()),
                        responseData,
                    )
                } catch (_: SerializationException) {
                    return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                }

                if (!networkResponse.success) {
                    // errCode is used only when it is a JSON primitive whose content parses as an
                    // Int: 1002 or "1002" both give 1002, while "E1", an object or a missing field
                    // give 500.
                    val errCode = ((networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull()) ?: 500
                    return InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.ServerError(errCode, networkResponse.errMessage ?: "未知错误")),
                    )
                }
                // A successful envelope with null data becomes a failure carrying the envelope's
                // errCode, because this job passes allowNullData as false.
                val data = networkResponse.data ?: if (allowNullData) {
                    // Missing data is only accepted for Boolean or Unit results, so this cast fails here
                    @Suppress("UNCHECKED_CAST")
                    null as RealExamData
                } else {
                    val errCode = ((networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull()) ?: 500
                    return InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.ServerError(errCode, "业务错误：无返回数据")),
                    )
                }

                // When caching is on, the data is wrapped with the current time and cacheTtl,
                // encoded with NetworkCache.json, and written to the file for cacheKey.
                if (useCache) {
                    NetworkCache.ensureInit()
                    try {
                        val wrapper = NetworkCache.CacheWrapper<RealExamData>(
                            data = data,
                            timestamp = System.currentTimeMillis(),
                            expireMillis = cacheTtl,
                        )
                        val text = NetworkCache.json.encodeToString(
                            NetworkCache.CacheWrapper.serializer(RealExamData.serializer()),
                            wrapper,
                        )
                        withContext(Dispatchers.IO) {
                            CacheSaveJob(cacheKey, text).run()
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (_: Exception) {
                        // A failed cache write does not affect the result
                    }
                }

                return InterceptorManager.didReceive(NetResult.Success(data))
            } catch (_: SocketTimeoutException) {
                // Catch order matters here. SocketTimeoutException, UnknownHostException,
                // ConnectException and both SSL exceptions are IOException subclasses, so they
                // must come before the final IOException clause or all of them would become
                // Unknown. Exceptions outside IOException are not caught and propagate to the
                // caller.
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
            } catch (_: UnknownHostException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
            } catch (_: ConnectException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
            } catch (error: SSLHandshakeException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(error)))
            } catch (error: SSLPeerUnverifiedException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(error)))
            } catch (error: IOException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(error)))
            }
        }

        /**
         * Writes already encoded cache text to the file that NetworkCache.fileFor picks for the
         * key, replacing earlier content; writeText uses UTF-8 by default.
         */
        private class CacheSaveJob(
            private val cacheKey: String,
            private val text: String,
        ) {
            suspend fun run() {
                val file = NetworkCache.fileFor(cacheKey)
                file.writeText(text)
            }
        }
    }
}
