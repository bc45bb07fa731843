/*
 * Sends an account deregistration request and applies its outcome on the device.
 * `AccountUnregisterJob.run` builds a POST with an empty JSON body, adds the shared headers and
 * the interceptor hook, and hands it to the nested `NetworkRequestJob` on the IO dispatcher. That
 * job turns the HTTP reply into a `NetResult`: HTTP status first, then optional AES decryption,
 * then envelope decoding, then checks on business success and null data. Only a `Success` result
 * clears the stored user info and VIP status and resets the shared user state; every other outcome
 * only shows a short toast.
 */
package app.account

import android.content.Context
import androidx.compose.runtime.MutableState
import app.network.request2.FusionManager
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.network.AESCrypto
import cn.garsatro.cskg.network.CryptoError
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.NetworkResponse
import cn.garsatro.cskg.network.await
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.CancellationException

/**
 * `userState` is the Compose state that the caller observes; setting it to null on success is the
 * last step of a successful run.
 */
class AccountUnregisterJob(
    private val context: Context,
    private val dataStore: DataStoreManager,
    private val userState: MutableState<String?>,
) {
    /**
     * Cancellation is rethrown so that structured concurrency can stop the coroutine, while any
     * other exception is reduced to the failure toast.
     */
    suspend fun run() {
        try {
            // With `args` null and the method not GET, no query string is built and the cache key
            // ends in "_null".
            val args: JsonElement? = null
            val endpoint = "/user/unRegister"
            val method = "POST"
            val useCache = false

            val nm = NetworkManager.shared

            val normalized = endpoint.trim()

            // `buildFullUrl` can return null, and a null URL becomes an `InvalidURL` failure below
            // instead of an exception.
            val finalUrl = nm.buildFullUrl(normalized)

            val methodUpper = method.uppercase()
            // Only GET requests get a query appended, so for this POST `url` equals `finalUrl`.
            val url = if (methodUpper == "GET") finalUrl?.let { nm.buildUrlWithQuery(it, null) } else finalUrl

            // For example, a full URL of U gives the key "POST_U_null"; it is only used if
            // `useCache` is true, and here it is false.
            val cacheKey = "${methodUpper}_${url}_${args}"
            // A TTL of -1 reaches the cache wrapper only when caching is on.
            val cacheTtl: Long = -1

            val request = if (url == null) null else okhttp3.Request.Builder()
                .url(url)
                .also {
                    // The server gets an empty JSON object, because this endpoint takes no
                    // arguments from the client.
                    val body = "{}"
                        .toRequestBody("application/json; charset=utf-8".toMediaType())
                    it.method(methodUpper, body)
                }
                .also { builder ->
                    nm.getAllHeaders().forEach { (k, v) -> builder.header(k, v) }
                }
                .also { builder ->
                    cn.garsatro.cskg.network.InterceptorManager.willSend(builder)
                }
                .build()

            // This is false, so a reply that reports success but carries null data is treated as a
            // failure.
            val allowNull = false

            // Each path, including the invalid-URL one, goes through
            // `InterceptorManager.didReceive`, and its return value becomes the result.
            val result: NetResult<*> = if (request == null) {
                val error = NetResult.Failure(NetworkError.InvalidURL)
                cn.garsatro.cskg.network.InterceptorManager.didReceive(error)
            } else {
                val workerJob = NetworkRequestJob(
                    networkManager = nm,
                    request = request,
                    useCache = useCache,
                    cacheKey = cacheKey,
                    cacheTtl = cacheTtl,
                    allowNull = allowNull,
                )
                // The network work runs on IO, and execution resumes on the caller's dispatcher
                // before the toasts are shown.
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    workerJob.run()
                }
            }

            when (result) {
                is NetResult.Failure -> {
                    android.widget.Toast.makeText(context, "账户注销失败，请稍后重试", android.widget.Toast.LENGTH_SHORT).show()
                }
                is NetResult.Success -> {
                    // The longer toast is used because the success message tells the user that
                    // deregistration finishes later.
                    android.widget.Toast.makeText(
                        context,
                        "我们将在 15 个工作日内完成您账户注销",
                        android.widget.Toast.LENGTH_LONG
                    ).show()

            // 清除用户信息
            dataStore.clearUserInfo()

                            // VIP status is cleared only after the local user info, and both
                            // happen only on a `Success` result.
                            FusionManager.getInstance().clearVipStatus()

            // Resetting the shared state last lets observers react after the stored data is
            // already gone.
            userState.value = null
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            android.widget.Toast.makeText(context, "账户注销失败，请稍后重试", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs one prepared request and maps every outcome that it catches to a `NetResult` passed
     * through `InterceptorManager.didReceive`; exceptions other than the `IOException` family it
     * catches propagate to the caller.
     */
    class NetworkRequestJob(
        private val networkManager: NetworkManager,
        private val request: Request,
        private val useCache: Boolean,
        private val cacheKey: String,
        private val cacheTtl: Long,
        private val allowNull: Boolean,
    ) {
        suspend fun run(): NetResult<*> {
            return try {
                val call = networkManager.client.newCall(request)
                // `await` suspends until OkHttp finishes the call, and network failures surface as
                // the exceptions caught at the end.
                val response = call.await()

                val statusCode = response.code
                // Reading the body with `string()` consumes it, so the text is kept in
                // `responseBodyStr` for both the error path and the success path.
                val responseBodyStr = response.body?.string() ?: ""

                if (!response.isSuccessful) {
                    val body = try {
                        val errorJson = networkManager.json.parseToJsonElement(responseBodyStr)
                        if (errorJson is JsonObject) {
                            // Quotes from the JSON string form are trimmed, so
                            // `{"errMessage":"denied"}` gives "denied"; a JSON null errMessage
                            // falls through to "message", then to the first 200 characters.
                            errorJson["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                ?: errorJson["message"]?.toString()?.trim('"')
                                ?: responseBodyStr.take(200)
                        } else {
                            responseBodyStr.take(200)
                        }
                    } catch (_: Exception) {
                        responseBodyStr.take(200)
                    }
                    // An empty or blank body falls back to the HTTP reason phrase, so a 502 with
                    // no body still yields a message with its status code.
                    val msg = if (responseBodyStr.isBlank()) response.message else body
                    val failed = NetResult.Failure(
                        NetworkError.ServerError(statusCode, "HTTP错误($statusCode): $msg")
                    )
                    return cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
                }

                var encryptedString = responseBodyStr.trim()
                // The body may come back as a JSON string literal, so one pair of outer quotes is
                // removed; escape sequences inside are not unescaped.
                if (encryptedString.startsWith("\"") && encryptedString.endsWith("\"")) {
                    encryptedString = encryptedString.substring(1, encryptedString.length - 1)
                }

                // A leading "{" or "[" marks plain JSON; anything else is assumed to be AES
                // ciphertext and is decrypted to UTF-8 text.
                val finalJsonStringToDecode: String = if (encryptedString.startsWith("{") || encryptedString.startsWith("[")) {
                    encryptedString
                } else {
                    try {
                        val decrypted = AESCrypto.decrypt(encryptedString)
                        decrypted.toString(Charsets.UTF_8)
                    } catch (e: CryptoError) {
                        val failed = NetResult.Failure(
                            NetworkError.ServerError(500, "解密失败: ${e.message}")
                        )
                        return cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
                    } catch (e: Exception) {
                        val failed = NetResult.Failure(NetworkError.DecodingFailed)
                        return cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
                    }
                }

                val decodedResponse = try {
                    // The envelope is decoded with a Boolean data type, which fits this endpoint's
                    // expected payload.
                    val anyServer = NetworkResponse.serializer(Boolean.serializer())
                    networkManager.json.decodeFromString(anyServer, finalJsonStringToDecode)
                } catch (e: SerializationException) {
                    val failed = NetResult.Failure(NetworkError.DecodingFailed)
                    return cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
                }

                if (!decodedResponse.success) {
                    val errCode = decodedResponse.errCode
                    // `errCode` may be a number or a numeric string: "1002" gives 1002, while
                    // "abc", an object or a missing value gives 500.
                    val codeInt = when (errCode) {
                        is JsonPrimitive -> errCode.content.toIntOrNull() ?: 500
                        else -> 500
                    }
                    val failed = NetResult.Failure(
                        NetworkError.ServerError(codeInt, decodedResponse.errMessage ?: "未知错误")
                    )
                    return cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
                }

                val data = decodedResponse.data
                if (data == null) {
                    // With `allowNull` true, a null payload would count as success with the data
                    // set to true.
                    if (allowNull) {
                        val ok = NetResult.Success(data = true)
                        return cn.garsatro.cskg.network.InterceptorManager.didReceive(ok)
                    } else {
                        val failed = NetResult.Failure(
                            NetworkError.ServerError(decodedResponse.errCode?.let { (it as? JsonPrimitive)?.content?.toIntOrNull() ?: 500 } ?: 500, "业务错误：无返回数据")
                        )
                        return cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
                    }
                }

                // Cache writes are best-effort: any failure except cancellation is ignored and
                // does not change the success result.
                if (useCache) {
                    cn.garsatro.cskg.network.NetworkCache.ensureInit()
                    try {
                        val cacheWrapper = cn.garsatro.cskg.network.NetworkCache.CacheWrapper(
                            data = data,
                            timestamp = System.currentTimeMillis(),
                            expireMillis = cacheTtl
                        )
                        val wrapperSerializer = cn.garsatro.cskg.network.NetworkCache.CacheWrapper.serializer(Boolean.serializer())
                        val jsonToSave = cn.garsatro.cskg.network.NetworkCache.json.encodeToString(wrapperSerializer, cacheWrapper)
                        // 磁盘写入放到 IO
                        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                            // The cache file path is derived from `cacheKey`, so requests with the
                            // same method, URL and args overwrite one entry.
                            val file = cn.garsatro.cskg.network.NetworkCache.fileFor(cacheKey)
                            file.writeText(jsonToSave)
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (_: Exception) {
                    }
                }

                // 返回业务数据
                val success = NetResult.Success<Any?>(data = data)
                // The last expression of the `try` is its value, so the intercepted success result
                // is what `run` returns.
                cn.garsatro.cskg.network.InterceptorManager.didReceive(success)
            } catch (e: java.net.SocketTimeoutException) {
                // The specific `IOException` subclasses are caught before the generic one so that
                // each maps to its own error kind.
                val failed = NetResult.Failure(NetworkError.Timeout)
                cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
            } catch (e: java.net.UnknownHostException) {
                val failed = NetResult.Failure(NetworkError.NetworkUnavailable)
                cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
            } catch (e: java.net.ConnectException) {
                val failed = NetResult.Failure(NetworkError.NetworkUnavailable)
                cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
            } catch (e: javax.net.ssl.SSLHandshakeException) {
                val failed = NetResult.Failure(NetworkError.SSLError(e))
                cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
            } catch (e: javax.net.ssl.SSLPeerUnverifiedException) {
                val failed = NetResult.Failure(NetworkError.SSLError(e))
                cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
            } catch (e: java.io.IOException) {
                // Any other I/O failure, such as a dropped connection while reading the body,
                // becomes `Unknown` with the cause kept.
                val failed = NetResult.Failure(NetworkError.Unknown(e))
                cn.garsatro.cskg.network.InterceptorManager.didReceive(failed)
            }
        }
    }

}
