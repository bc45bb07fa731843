/*
 * Loads the exam configuration for the BellaBex screen and publishes it into the view model's
 * state. The outer run marks the state as loading and builds a POST request with an empty JSON
 * body and headers from the shared NetworkManager. It lets InterceptorManager adjust the request,
 * then hands it to NetworkRequestCoroutine on the IO dispatcher. That class performs the call,
 * unwraps and, when needed, decrypts the payload, and decodes it into a NetworkResponse of
 * BellaBexConfig. It turns each outcome into a NetResult passed through
 * InterceptorManager.didReceive, and the outer run then stores either the config with its default
 * counts or the error message.
 */
package app.bellabex.generate

import cn.garsatro.cskg.features.bellabex.BellaBexConfig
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Locale

class RequestConfigCoroutine(
    private val viewModel: BellaBexViewModel
) {
    /**
     * Must be called from a coroutine; the network work moves to Dispatchers.IO, and the state
     * writes after it run back on the caller's context.
     */
    suspend fun run() {
        // Clears any earlier error so it does not stay set while the new load is in progress.
        viewModel.state.value = viewModel.state.value.copy(isLoading = true, errorMessage = null)

        val path = "/exam/getBellaBexConfig"
        val manager = NetworkManager.shared
        // Null when the path cannot be turned into a URL; that case becomes an InvalidURL failure
        // below without any network call.
        var url: String? =
            RequestUrlPaths.buildRequestUrl(path, manager)

        val method = "POST"
        val body = mapOf<String, Any?>()

        // Only a GET folds the body into the query string, and that branch relies on url being
        // non-null, since url!! throws otherwise.
        if (method.uppercase(Locale.ROOT) == "GET") {
            url = manager.buildUrlWithQuery(url!!, body)
        }

        val result: NetResult<*> = if (url == null) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        } else {
            val requestBuilder = Request.Builder().url(url)

            // An empty map, or one that toJsonObject cannot convert, is sent as the literal {}.
            val requestBody = body.toJsonObject()?.toString() ?: "{}"
            val jsonBody = requestBody.toRequestBody("application/json; charset=utf-8".toMediaType())

            val headers = RequestBuilderPaths.applyMethodAndHeaders(requestBuilder, method, jsonBody, manager)
            // header() replaces any value already set under the same name, so these entries
            // override what the builder held before.
            headers.forEach { (k, v) -> requestBuilder.header(k, v) }

            // Runs before build() so that interceptor changes to the builder reach the final
            // request.
            InterceptorManager.willSend(requestBuilder)

            val request = requestBuilder.build()
            // Joins method, URL and a stable form of the body, e.g. POST_<url>_<stableKey of the
            // empty map>.
            val cacheKey = "${method}_${url}_${body.stableKey()}"
            withContext(Dispatchers.IO) {
                NetworkRequestCoroutine(
                    manager = manager,
                    request = request,
                    cacheEnabled = false,
                    cacheKey = cacheKey,
                    cacheTtl = -1L,
                    allowEmptyData = false
                ).run()
            }
        }

        when (result) {
            is NetResult.Success<*> -> {
                // The cast throws rather than producing a Failure, so the worker must only succeed
                // with a BellaBexConfig.
                val config = result.data as BellaBexConfig
                // The whole state is rebuilt, so every field not passed here takes
                // BellaBexUiState's default; the selection starts from each question type's
                // defaultNum and the config's sourceMode.
                viewModel.state.value = BellaBexUiState(
                    config = config,
                    selection = ExamCounts(
                        single = config.singleChoice.defaultNum,
                        multiple = config.multipleChoice.defaultNum,
                        subjective = config.subjective.defaultNum,
                        mode = config.sourceMode
                    )
                )
            }
            is NetResult.Failure -> {
                // copy keeps the previously loaded config and selection, so a failed reload only
                // ends loading and sets the message.
                viewModel.state.value = viewModel.state.value.copy(
                    isLoading = false,
                    errorMessage = result.error.localizedDescription
                )
            }
        }
    }

    class NetworkRequestCoroutine(
        private val manager: NetworkManager,
        private val request: Request,
        private val cacheEnabled: Boolean,
        private val cacheKey: String,
        private val cacheTtl: Long,
        private val allowEmptyData: Boolean
    ) {
        /**
         * Each handled outcome passes through InterceptorManager.didReceive. Exceptions other than
         * the caught IOException types, including coroutine cancellation, propagate to the caller.
         */
        suspend fun run(): NetResult<*> {
            return try {
                val response = manager.client.newCall(request).await()
                val httpCode = response.code
                // A response body can be read only once, so it is taken as text here and reused
                // for error parsing and decoding; a missing body gives an empty string.
                val responseText = response.body?.string().orEmpty()

                // isSuccessful covers codes 200 to 299; e.g. a 404 with an empty body uses the
                // HTTP reason message as the detail.
                if (!response.isSuccessful) {
                    val detail = if (responseText.isNotBlank()) {
                        parseErrorMessage(responseText)
                    } else {
                        response.message
                    }
                    val errorMsg = "HTTP错误($httpCode): $detail"
                    return InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.ServerError(httpCode, errorMsg))
                    )
                }

                // A payload may arrive wrapped in quotes
                var decryptedText = responseText.trim()
                if (decryptedText.startsWith("\"") && decryptedText.endsWith("\"")) {
                    // e.g. the body "AbC=" with its quotes becomes AbC= before the checks below.
                    decryptedText = decryptedText.substring(1, decryptedText.length - 1)
                }

                // Anything that is not plain JSON is decrypted first
                if (!decryptedText.startsWith("{") && !decryptedText.startsWith("[")) {
                    // CryptoError is matched before the general Exception, so a decryption error
                    // keeps its message with code 500, while any other failure becomes
                    // DecodingFailed.
                    try {
                        val decrypted = AESCrypto.decrypt(decryptedText)
                        decryptedText = decrypted.toString(Charsets.UTF_8)
                    } catch (e: CryptoError) {
                        return InterceptorManager.didReceive(
                            NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                        )
                    } catch (e: Exception) {
                        return InterceptorManager.didReceive(
                            NetResult.Failure(NetworkError.DecodingFailed)
                        )
                    }
                }

                val networkResponse = try {
                    // The text must parse as a NetworkResponse envelope whose data is a
                    // BellaBexConfig; a SerializationException becomes DecodingFailed.
                    manager.json.decodeFromString(NetworkResponse.serializer(BellaBexConfig.serializer()), decryptedText)
                } catch (e: SerializationException) {
                    return InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.DecodingFailed)
                    )
                }

                if (!networkResponse.success) {
                    // errCode may be quoted or not, so 1003 and "1003" both give 1003; a
                    // non-numeric, non-primitive or missing code falls back to 500.
                    val code = (networkResponse.errCode as? JsonPrimitive)?.content?.let { s -> s.toIntOrNull() } ?: 500
                    val message = networkResponse.errMessage ?: "未知错误"
                    return InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.ServerError(code, message))
                    )
                }

                // A successful envelope without data is an error unless allowEmptyData is set; its
                // code is derived from errCode the same way as above.
                if (networkResponse.data == null) {
                    val code = (networkResponse.errCode as? JsonPrimitive)?.content?.let { s -> s.toIntOrNull() } ?: 500
                    return if (allowEmptyData) {
                        InterceptorManager.didReceive(NetResult.Success(null as BellaBexConfig))
                    } else {
                        InterceptorManager.didReceive(
                            NetResult.Failure(NetworkError.ServerError(code, "业务错误：无返回数据"))
                        )
                    }
                }

                // The entry stores the data with the current time in milliseconds and cacheTtl,
                // serialized with NetworkCache's own Json instance.
                if (cacheEnabled) {
                    NetworkCache.ensureInit()
                    try {
                        val wrapper = NetworkCache.CacheWrapper(
                            networkResponse.data!!,
                            System.currentTimeMillis(),
                            cacheTtl
                        )
                        val text = NetworkCache.json.encodeToString(
                            NetworkCache.CacheWrapper.serializer(BellaBexConfig.serializer()),
                            wrapper
                        )
                        withContext(Dispatchers.IO) {
                            CacheSaveCoroutine(cacheKey, text).run()
                        }
                    } catch (e: CancellationException) {
                        // Cancellation is rethrown so the broad catch below does not swallow it
                        // and the coroutine stops as requested.
                        throw e
                    } catch (e: Exception) {
                        // A failed cache write does not affect the result
                    }
                }

                // data is non-null here because the null case has already returned.
                InterceptorManager.didReceive(NetResult.Success(networkResponse.data!!))
            } catch (e: java.net.SocketTimeoutException) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
            } catch (e: java.net.UnknownHostException) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
            } catch (e: java.net.ConnectException) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
            } catch (e: javax.net.ssl.SSLHandshakeException) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
            } catch (e: javax.net.ssl.SSLPeerUnverifiedException) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
            } catch (e: java.io.IOException) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
            }
        }

        /**
         * Prefers errMessage, then message, then the first 200 characters of the raw text; e.g.
         * {"errMessage":null,"message":"bad"} gives bad. trim('"') drops every leading and
         * trailing quote, not just one pair.
         */
        private fun parseErrorMessage(text: String): String {
            return try {
                when (val element = manager.json.parseToJsonElement(text)) {
                    is JsonObject -> {
                        // toString() on a JSON string keeps its quotes, so they are trimmed off.
                        // Non-string values keep their JSON text, except a null errMessage, which is skipped.
                        element["errMessage"]?.takeIf { it !is JsonNull }?.toString()?.trim('"')
                            ?: element["message"]?.toString()?.trim('"')
                            ?: text.take(200)
                    }
                    else -> text.take(200)
                }
            } catch (_: Exception) {
                // Text that is not valid JSON also falls back to its first 200 characters.
                text.take(200)
            }
        }

        private class CacheSaveCoroutine(
            private val cacheKey: String,
            private val text: String
        ) {
            suspend fun run() {
                // writeText overwrites any earlier file for the key; an I/O error propagates to
                // the caller's catch, which ignores it.
                NetworkCache.fileFor(cacheKey).writeText(text)
            }
        }
    }
}
