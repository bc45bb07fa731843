/*
 * Loads the user's collected card menu for the selected bank as an extension on CollectViewModel
 * and reports the outcome through its loading, message and cards states. A POST request is built
 * from the shared NetworkManager's URL, headers and client, and passed to
 * InterceptorManager.willSend before it is sent. The reply is read on the IO dispatcher, possibly
 * decrypted, then decoded as a NetworkResponse of CardMenu lists. Outcomes produced inside the IO
 * block, success or failure, pass through InterceptorManager.didReceive, and the resulting
 * NetResult decides which state is updated.
 */
package app.collect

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
import java.util.Locale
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

suspend fun CollectViewModel.fetchCollectMenu() {
    try {
        // Loading is raised and any earlier message cleared before work starts, so the UI never
        // shows a stale error beside a new spinner.
        loadingState.value = true
        messageState.value = null
        // Reads only the current value of the selected-bank flow instead of collecting it, so a
        // later bank change does not trigger a reload here.
        val bank = dataStore.selectedBankFlow.first()
        // With no bank selected, a fixed id is sent in its place.
        val bankId = bank?.id ?: "301"

        val endpoint = "/common/getUserCollectCardMenu"
        val method = "POST"
        val params = mapOf("id" to bankId)
        // Request options: no caching, no cache lifetime, empty data is an error
        val useCache = false
        val cacheTtl = -1L
        val allowEmptyData = false

        val manager = NetworkManager.shared
        var url: String? = manager.buildFullUrl(endpoint.trim())
        // Query parameters are appended only for GET; with POST the same params travel in the JSON
        // body instead.
        if (method.uppercase(Locale.ROOT) == "GET") {
            url = manager.buildUrlWithQuery(url!!, params)
        }

        // A URL that cannot be built becomes an InvalidURL failure without any request being sent.
        val connectionResult: NetResult<List<CardMenu>> = if (url == null) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        } else {
            val builder = Request.Builder().url(url)
            // If the params cannot be turned into a JSON object, an empty object "{}" is sent as
            // the body.
            val bodyJson = params.toJsonObject()?.toString() ?: "{}"
            builder.method(method, bodyJson.toRequestBody("application/json; charset=utf-8".toMediaType()))
            // header() replaces any earlier value of the same name, so each shared header appears
            // once.
            for ((key, value) in manager.allHeaders) {
                builder.header(key, value)
            }
            // willSend runs before build() so interceptors can still change the request.
            InterceptorManager.willSend(builder)
            val request = builder.build()
            val cacheKey = "${method}_${url}_${params.stableKey()}"

            withContext(Dispatchers.IO) {
                try {
                    val response = manager.client.newCall(request).await()
                    val code = response.code
                    // The body is read once as a string; a missing body is treated as "".
                    val bodyText = response.body?.string() ?: ""
                    if (!response.isSuccessful) {
                        // Prefer the server's own error text, else a shortened raw body
                        val message = if (bodyText.isBlank()) {
                            response.message
                        } else {
                            try {
                                val element = manager.json.parseToJsonElement(bodyText)
                                if (element is JsonObject) {
                                    element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                        ?: element["message"]?.toString()?.trim('"')
                                        ?: bodyText.take(200)
                                } else {
                                    bodyText.take(200)
                                }
                            } catch (e: Exception) {
                                bodyText.take(200)
                            }
                        }
                        return@withContext InterceptorManager.didReceive(
                            NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $message"))
                        )
                    }

                    var text = bodyText.trim()
                    // One pair of surrounding quotes is removed, so a reply of "\"abc\"" becomes
                    // abc before the plain-JSON check.
                    if (text.startsWith("\"") && text.endsWith("\"")) {
                        text = text.substring(1, text.length - 1)
                    }
                    // A body that is not plain JSON is an encrypted payload
                    if (!text.startsWith("{") && !text.startsWith("[")) {
                        try {
                            // The text is decrypted with AESCrypto and read as UTF-8. The
                            // CryptoError clause is checked first and yields a 500 ServerError
                            // carrying the error text; any other exception yields DecodingFailed.
                            text = String(AESCrypto.decrypt(text), Charsets.UTF_8)
                        } catch (e: CryptoError) {
                            return@withContext InterceptorManager.didReceive(
                                NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                            )
                        } catch (e: Exception) {
                            return@withContext InterceptorManager.didReceive(
                                NetResult.Failure(NetworkError.DecodingFailed)
                            )
                        }
                    }

                    val parsed = try {
                        // Only SerializationException is mapped here; any other exception escapes
                        // withContext and reaches the outer catch, which shows its message.
                        manager.json.decodeFromString(
                            NetworkResponse.serializer(ListSerializer(CardMenu.serializer())),
                            text
                        )
                    } catch (e: SerializationException) {
                        return@withContext InterceptorManager.didReceive(
                            NetResult.Failure(NetworkError.DecodingFailed)
                        )
                    }

                    if (!parsed.success) {
                        // The business error code is used only when errCode is a JSON primitive
                        // holding an integer. For example, "1001" gives 1001, while a missing or
                        // non-numeric code gives 500.
                        val serverCode = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                        return@withContext InterceptorManager.didReceive(
                            NetResult.Failure(NetworkError.ServerError(serverCode, parsed.errMessage ?: "未知错误"))
                        )
                    }

                    val data = parsed.data
                    if (data == null) {
                        if (allowEmptyData) {
                            // Only Boolean and Unit results have a value standing for "no data"
                            val kind: KClass<*> = List::class
                            val empty = when (kind) {
                                Boolean::class -> true as List<CardMenu>
                                Unit::class -> Unit as List<CardMenu>
                                else -> null as List<CardMenu>
                            }
                            return@withContext InterceptorManager.didReceive(NetResult.Success(empty))
                        }
                        // With empty data not allowed, a successful response without data is still
                        // reported as a business failure, reusing the same errCode parsing.
                        val serverCode = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                        return@withContext InterceptorManager.didReceive(
                            NetResult.Failure(NetworkError.ServerError(serverCode, "业务错误：无返回数据"))
                        )
                    }

                    if (useCache) {
                        val cache = NetworkCache
                        cache.ensureInit()
                        // Cache write failures are ignored
                        try {
                            val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheTtl)
                            val content = cache.json.encodeToString(
                                NetworkCache.CacheWrapper.serializer(ListSerializer(CardMenu.serializer())),
                                wrapper
                            )
                            withContext(Dispatchers.IO) {
                                cache.fileFor(cacheKey).writeText(content)
                            }
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                        }
                    }

                    // Success also passes through didReceive, so interceptors see every outcome
                    // produced inside this block.
                    InterceptorManager.didReceive(NetResult.Success(data))
                } catch (e: SocketTimeoutException) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
                } catch (e: UnknownHostException) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
                } catch (e: ConnectException) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
                } catch (e: SSLHandshakeException) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
                } catch (e: SSLPeerUnverifiedException) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
                } catch (e: IOException) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
                }
            }
        }

        // On failure cardsState is left unchanged, so any earlier list stays visible next to the
        // error message.
        when (connectionResult) {
            is NetResult.Success -> cardsState.value = connectionResult.data
            is NetResult.Failure -> messageState.value = connectionResult.error.localizedDescription
        }

    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cancelled coroutine stops instead of being shown as a
        // load error.
        throw e
    } catch (err: Exception) {
        // Other exceptions, such as those from the data store or interceptors, show their message
        // or a fixed fallback text.
        messageState.value = err.message ?: "加载失败"
    } finally {
        // Loading is cleared on every exit path, including cancellation and rethrown exceptions.
        loadingState.value = false
    }
}
