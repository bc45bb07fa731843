/*
 * Fetches the wrong-question card menu for the currently selected bank and publishes the outcome
 * to the view model's loading, error and menu flows. fetchWrongQuestionMenu builds a POST request
 * with the shared headers and runs it on the IO dispatcher through executeRequest. executeRequest
 * turns HTTP errors, plain or AES-encrypted envelope bodies and transport exceptions into a
 * NetResult. Each result it returns passes through InterceptorManager.didReceive first.
 */
package app.wrong

import cn.garsatro.cskg.features.practice.CardMenu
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
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class WrongMenuFetchJob(private val viewModel: WrongQuestionViewModel) {

    /**
     * The previous error is cleared before loading starts so an old message does not stay on
     * screen. Cancellation is rethrown so the coroutine stops instead of showing it as error text.
     * Any other exception shows its message, or a fixed fallback text.
     */
    suspend fun fetchWrongQuestionMenu() {
        try {
            viewModel.loadingFlow.value = true
            viewModel.errorFlow.value = null

            // first() reads the bank selected at this moment, suspending until the flow emits
            // once.
            val bank = viewModel.bankRepository.selectedBankFlow.first()
            val bankId = bank?.id ?: "301"

            val manager = NetworkManager.shared
            val params = mapOf("id" to bankId)
            // If buildFullUrl returns null, the result is an InvalidURL failure and no call is
            // made.
            var url: String? = manager.buildFullUrl("/common/getUserWrongCardMenu".trim())
            if ("POST".uppercase() == "GET") {
                url = manager.buildUrlWithQuery(url!!, params)
            }

            val result: NetResult<List<CardMenu>> = if (url == null) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
            } else {
                val builder = Request.Builder().url(url)
                // The params become the JSON body, for example {"id":"abc"} for bank id abc. If
                // conversion yields null, "{}" is sent.
                val body = params.toJsonObject()?.toString() ?: "{}"
                builder.method("POST", body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                for ((key, value) in manager.allHeaders) {
                    builder.header(key, value)
                }
                // willSend receives the builder after the shared headers are set, so interceptors
                // can still change the request before build.
                InterceptorManager.willSend(builder)
                val request = builder.build()
                // The key combines the method, the URL and the params' stable key. It is only
                // written to when saveCache is true, and this call passes false.
                val cacheKey = "POST_${url}_${params.stableKey()}"
                withContext(Dispatchers.IO) {
                    executeRequest(manager, request, false, cacheKey, -1L, false)
                }
            }

            when (result) {
                is NetResult.Success -> {
                    viewModel.menuFlow.value = result.data
                }
                is NetResult.Failure -> {
                    viewModel.errorFlow.value = result.error.localizedDescription
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            viewModel.errorFlow.value = e.message ?: "加载失败"
        } finally {
            // Runs on success, on failure and on cancellation, so the loading flag is always
            // reset.
            viewModel.loadingFlow.value = false
        }
    }

    private suspend fun executeRequest(
        manager: NetworkManager,
        request: Request,
        saveCache: Boolean,
        cacheKey: String,
        ttl: Long,
        allowEmpty: Boolean
    ): NetResult<List<CardMenu>> {
        try {
            // await suspends until the OkHttp call completes. Transport exceptions fall through to
            // the catch blocks at the end.
            val response = manager.client.newCall(request).await()
            val code = response.code
            // The body is read once into a string. A missing body becomes an empty string.
            val raw = response.body?.string() ?: ""

            if (!response.isSuccessful) {
                // The message is chosen in order. A blank body uses the HTTP status text. A JSON
                // object uses a non-null errMessage, then message, then the first 200 characters
                // of the body. Any other or unparseable body also uses the first 200 characters.
                // JsonElement.toString keeps JSON quotes, which trim('"') removes.
                val message = if (raw.isBlank()) {
                    response.message
                } else {
                    try {
                        val element = manager.json.parseToJsonElement(raw)
                        if (element is JsonObject) {
                            element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                ?: element["message"]?.toString()?.trim('"')
                                ?: raw.take(200)
                        } else {
                            raw.take(200)
                        }
                    } catch (e: Exception) {
                        raw.take(200)
                    }
                }
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $message"))
                )
            }

            // A payload sent as a JSON string loses its outer quotes; for example "\"abc\""
            // becomes abc. Inner escapes are left as they are.
            var text = raw.trim()
            if (text.startsWith("\"") && text.endsWith("\"")) {
                text = text.substring(1, text.length - 1)
            }
            // Bodies that are not plain JSON arrive encrypted
            if (!text.startsWith("{") && !text.startsWith("[")) {
                try {
                    // The decrypted bytes are read as UTF-8. A CryptoError is reported as a 500
                    // ServerError with its message. Any other failure is reported as
                    // DecodingFailed.
                    text = String(AESCrypto.decrypt(text), Charsets.UTF_8)
                } catch (e: CryptoError) {
                    return InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                    )
                } catch (e: Exception) {
                    return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                }
            }

            // The body must be the shared envelope whose data is a list of CardMenu.
            val parsed = try {
                manager.json.decodeFromString(
                    NetworkResponse.serializer(ListSerializer(CardMenu.serializer())),
                    text
                )
            } catch (e: SerializationException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }

            if (!parsed.success) {
                // errCode counts only if it is a JSON primitive that parses as an Int. For
                // example, "404" gives 404, while "E1" or a missing code gives 500.
                val errorCode = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(errorCode, parsed.errMessage ?: "未知错误"))
                )
            }

            // A successful envelope with null data is a failure unless allowEmpty is set, and this
            // class passes false.
            if (parsed.data == null) {
                if (allowEmpty) {
                    // Only Boolean and Unit results have a value for an empty response
                    val type: KClass<*> = List::class
                    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
                    val empty = when (type) {
                        Boolean::class -> true as List<CardMenu>
                        Unit::class -> Unit as List<CardMenu>
                        else -> null as List<CardMenu>
                    }
                    return InterceptorManager.didReceive(NetResult.Success(empty))
                }
                val errorCode = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(errorCode, "业务错误：无返回数据"))
                )
            }

            // The data is wrapped with the current time and the ttl, then written to the file for
            // cacheKey on IO. Write errors other than cancellation are ignored, so the fetched
            // data is still returned.
            if (saveCache) {
                val cache = NetworkCache
                val data = parsed.data
                cache.ensureInit()
                try {
                    val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), ttl)
                    val encoded = cache.json.encodeToString(
                        NetworkCache.CacheWrapper.serializer(ListSerializer(CardMenu.serializer())),
                        wrapper
                    )
                    withContext(Dispatchers.IO) {
                        cache.fileFor(cacheKey).writeText(encoded)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                }
            }

            return InterceptorManager.didReceive(NetResult.Success(parsed.data))
        } catch (e: SocketTimeoutException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
        } catch (e: UnknownHostException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
        } catch (e: ConnectException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
        } catch (e: SSLHandshakeException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
        } catch (e: SSLPeerUnverifiedException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
        } catch (e: IOException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
        }
    }
}
