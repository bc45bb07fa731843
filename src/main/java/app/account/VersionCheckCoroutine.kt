/*
 * Checks the server for a newer app version and publishes the outcome into Compose state. load
 * builds a POST request with an empty JSON body and the shared headers, lets
 * InterceptorManager.willSend adjust the builder, then runs RequestCoroutine on the IO dispatcher.
 * fetch awaits the call, turns HTTP errors into failures, AES-decrypts the body unless it already
 * looks like JSON, decodes the NetworkResponse envelope, checks business success and optionally
 * caches the data, while run maps network exceptions to failures. Every NetResult produced passes
 * through InterceptorManager.didReceive, and load resets loadingState in finally whatever the
 * outcome.
 */
package app.account

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import cn.garsatro.cskg.features.practice.VersionCheck
import cn.garsatro.cskg.network.AESCrypto
import cn.garsatro.cskg.network.CryptoError
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.NetworkResponse
import cn.garsatro.cskg.network.await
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
import update.dialog.compareVersions
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.reflect.KClass

/**
 * The caller owns the three MutableState holders; load only writes versionState and
 * updateAvailable when a newer version is found, and always writes loadingState back to false.
 */
class VersionCheckCoroutine(
    private val context: Context,
    private val versionState: MutableState<VersionCheck?>,
    private val updateAvailable: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>
) {
    /** 加载主逻辑 */
    suspend fun load() {
        try {
            val path = "/common/checkVersion"
            val httpMethod = "POST"
            // Only reaches the cache wrapper inside RequestCoroutine; with caching disabled below
            // it has no effect on the request.
            val maxAge = -1L

            val manager = NetworkManager.shared
            var url: String? = manager.buildFullUrl(path.trim())
            // Only GET gets a query string appended; for POST the URL from buildFullUrl is used as
            // is.
            if (httpMethod.uppercase() == "GET") {
                url = manager.buildUrlWithQuery(url!!, null)
            }
            // A null URL yields an InvalidURL failure without any network call.
            val result: NetResult<VersionCheck> = if (url == null) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
            } else {
                val builder = Request.Builder().url(url)
                builder.method(httpMethod, "{}".toRequestBody("application/json; charset=utf-8".toMediaType()))
                // Shared headers are set before willSend, so the interceptor sees them and can
                // replace them through the same builder.
                for ((key, value) in manager.allHeaders) {
                    builder.header(key, value)
                }
                InterceptorManager.willSend(builder)
                val strategy = RequestCoroutine(
                    manager = manager,
                    request = builder.build(),
                    cacheEnabled = false,
                    // 缓存键：方法_地址_请求参数（无参数）
                    cacheKey = "${httpMethod}_${url}_null",
                    forceRefresh = false,
                    maxAge = maxAge
                )
                // The call runs on the IO dispatcher, and the Toasts and state writes below happen
                // after returning to the caller's context.
                withContext(Dispatchers.IO) {
                    strategy.run()
                }
            }
            when (result) {
                is NetResult.Success -> {
                    val latestVersion = result.data.lastVersion
                    // A null versionName becomes an empty string, and the code treats a positive
                    // result as the server version being newer. getPackageInfo throwing is caught
                    // by the generic catch below and shown as a failure toast.
                    val compareResult = compareVersions(latestVersion, context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
                    if (compareResult > 0) {
                        // versionState is filled before the flag, so anything reacting to
                        // updateAvailable already finds the data.
                        versionState.value = result.data
                        updateAvailable.value = true
                    } else {
                        Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show()
                    }
                }
                is NetResult.Failure -> {
                    Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops without a failure toast; finally
            // still clears loading.
            throw e
        } catch (e: Exception) {
            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show()
        } finally {
            loadingState.value = false
        }
    }

    // --- 网络请求策略 ---
    /**
     * 请求协程
     */
    private class RequestCoroutine(
        private val manager: NetworkManager,
        private val request: Request,
        private val cacheEnabled: Boolean,
        private val cacheKey: String,
        private val forceRefresh: Boolean,
        private val maxAge: Long
    ) {
        /**
         * The specific exceptions are all IOException subclasses, so they must be caught before
         * the IOException clause or they would all become Unknown. Non-IO exceptions are not
         * caught here and reach load's generic catch.
         */
        suspend fun run(): NetResult<VersionCheck> {
            try {
                return fetch()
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

        private suspend fun fetch(): NetResult<VersionCheck> {
            // await suspends until the response arrives; a missing body is read as an empty
            // string.
            val response = manager.client.newCall(request).await()
            val httpCode = response.code
            val body = response.body?.string() ?: ""

            // HTTP 错误
            if (!response.isSuccessful) {
                // The first of errMessage that is not JSON null, then message, then the first 200
                // characters of the body is used. trim('"') removes the quotes that toString
                // leaves on JSON string values. A blank body falls back to the HTTP reason phrase.
                val message = if (body.isNotBlank()) {
                    try {
                        val errorBody = manager.json.parseToJsonElement(body)
                        if (errorBody is JsonObject) {
                            errorBody["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                ?: errorBody["message"]?.toString()?.trim('"')
                                ?: body.take(200)
                        } else body.take(200)
                    } catch (_ : Exception) {
                        body.take(200)
                    }
                } else {
                    response.message
                }
                val error = NetworkError.ServerError(httpCode, "HTTP错误($httpCode): $message")
                return InterceptorManager.didReceive(NetResult.Failure(error))
            }

            // AES 解密 + JSON 解析
            var dataStr = body.trim()
            // A body sent as a quoted string loses its outer quotes, so "\"abc\"" becomes abc
            // before the plain-or-encrypted check.
            if (dataStr.startsWith("\"") && dataStr.endsWith("\"")) {
                dataStr = dataStr.substring(1, dataStr.length - 1)
            }
            // Text starting with { or [ is taken as plain JSON. Anything else is treated as
            // ciphertext and decrypted to UTF-8.
            val jsonString = if (dataStr.startsWith("{") || dataStr.startsWith("[")) {
                dataStr
            } else {
                try {
                    String(AESCrypto.decrypt(dataStr), Charsets.UTF_8)
                } catch (e: CryptoError) {
                    return InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                    )
                } catch (e: Exception) {
                    return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                }
            }

            // 解码 NetworkResponse<VersionCheck>
            val apiResp = try {
                manager.json.decodeFromString(NetworkResponse.serializer(VersionCheck.serializer()), jsonString)
            } catch (e: SerializationException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }

            // 业务逻辑校验
            val bizCode = (apiResp.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            if (!apiResp.success) {
                val errMsg = apiResp.errMessage ?: "未知错误"
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(bizCode, errMsg)))
            }
            val data = apiResp.data
            if (data == null) {
                // forceRefresh is false from load, so null data normally becomes a failure. On the
                // forced path, VersionCheck matches neither Boolean nor Unit, so the
                // NullPointerException escapes run and ends in load's generic catch.
                if (forceRefresh) {
                    // 无数据时仅 Boolean / Unit 类型可返回默认值
                    val dataClass: KClass<*> = VersionCheck::class
                    val emptyData = when (dataClass) {
                        Boolean::class -> true as VersionCheck
                        Unit::class -> Unit as VersionCheck
                        else -> throw NullPointerException("null cannot be cast to non-null type cn.garsatro.cskg.features.practice.VersionCheck")
                    }
                    return InterceptorManager.didReceive(NetResult.Success(emptyData))
                }
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(bizCode, "业务错误：无返回数据")))
            }

            // 自动缓存
            if (cacheEnabled) {
                // Caching runs only when enabled, which load never does. Any error other than
                // cancellation is swallowed, so the success result stands.
                NetworkCache.ensureInit()
                try {
                    val wrapperSerializer = NetworkCache.CacheWrapper.serializer(VersionCheck.serializer())
                    // The wrapper stores the data with the current time in milliseconds and
                    // maxAge.
                    val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), maxAge)
                    val cacheStr = NetworkCache.json.encodeToString(wrapperSerializer, wrapper)
                    // 写入文件（在 IO 线程）
                    withContext(Dispatchers.IO) {
                        CacheSaveCoroutine(cacheKey, cacheStr).run()
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) { /* 缓存失败不影响主结果 */ }
            }

            return InterceptorManager.didReceive(NetResult.Success(data))
        }

        /**
         * 缓存写入
         */
        private class CacheSaveCoroutine(
            private val cacheKey: String,
            private val content: String
        ) {
            /**
             * Writes synchronously and replaces any earlier file for the same key; the caller has
             * already moved this onto the IO dispatcher.
             */
            fun run() {
                val file = NetworkCache.fileFor(cacheKey)
                file.writeText(content)
            }
        }
    }
}
