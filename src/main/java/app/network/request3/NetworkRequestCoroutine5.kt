package app.network.request3

import kotlinx.serialization.json.JsonNull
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
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Runs one request and returns its result as a NetResult passed through
 * InterceptorManager.didReceive. The body must decode as a NetworkResponse whose data is a
 * Boolean. With allowNull, missing data becomes Success(true). With useCache, successful data is
 * written under cacheKey together with cacheMaxAge.
 */
suspend fun NetworkRequestCoroutine5(
    manager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheMaxAge: Long,
    allowNull: Boolean
): NetResult<Any?> {
    try {
        val call = manager.client.newCall(request)
        val response: Response = call.await()
        val status = response.code
        // The body is read once as text because the error, decryption and decoding branches all
        // use it; a missing body becomes the empty string.
        val bodyText = response.body?.string().orEmpty()

        if (!response.isSuccessful) {
            // For a non-2xx reply the message is the JSON object's errMessage (skipped if JSON
            // null), else its message field, else the first 200 characters of the body; a blank
            // body uses the HTTP reason phrase. A 404 with {"errMessage":"x"} yields "HTTP错误(404):
            // x".
            val serverMessage = if (bodyText.isNotBlank()) {
                try {
                    val root = manager.json.parseToJsonElement(bodyText)
                    if (root is kotlinx.serialization.json.JsonObject) {
                        // toString on a JSON string primitive keeps its quotes, hence the trim.
                        root["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: root["message"]?.toString()?.trim('"')
                            ?: bodyText.take(200)
                    } else bodyText.take(200)
                } catch (e: Exception) {
                    bodyText.take(200)
                }
            } else response.message
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(status, "HTTP错误($status): $serverMessage")))
        }

        var jsonStr = bodyText.trim()
        // One layer of surrounding quotes is removed, so a body sent as a quoted string is handled
        // by its content.
        if (jsonStr.startsWith("\"") && jsonStr.endsWith("\"")) jsonStr = jsonStr.substring(1, jsonStr.length - 1)
        // Text not starting like a JSON object or array is treated as ciphertext and decrypted to
        // UTF-8 text before decoding.
        if (!jsonStr.startsWith("{") && !jsonStr.startsWith("[")) {
            try {
                val encrypted = jsonStr
                val cipherBytes = AESCrypto.decrypt(encrypted)
                jsonStr = String(cipherBytes, Charsets.UTF_8)
            } catch (e: CryptoError) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")))
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        val wrapper = try {
            manager.json.decodeFromString(NetworkResponse.serializer(Boolean.serializer()), jsonStr)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        if (!wrapper.success) {
            // errCode counts only as a numeric JSON primitive, so "1002" gives 1002, while "E1" or
            // a missing code gives 500.
            val code = wrapper.errCode.let { (it as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull() ?: 500 }
            val message = wrapper.errMessage ?: "未知错误"
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, message)))
        }

        // Null data returns early in both branches, so nothing is cached for it.
        if (wrapper.data == null) {
            return if (allowNull) {
                InterceptorManager.didReceive(NetResult.Success(true))
            } else {
                val code = wrapper.errCode.let { (it as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull() ?: 500 }
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "业务错误：无返回数据")))
            }
        }

        // 缓存成功结果
        if (useCache) {
            // The cache is reached only for successful, non-null data, stamped with the current
            // time.
            NetworkCache.ensureInit()
            try {
                val cWrap = NetworkCache.CacheWrapper(wrapper.data, System.currentTimeMillis(), cacheMaxAge)
                val str = NetworkCache.json.encodeToString(NetworkCache.CacheWrapper.serializer(Boolean.serializer()), cWrap)
                withContext(kotlinx.coroutines.Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(str)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) { /* ignore cache errors */ }
        }

        return InterceptorManager.didReceive(NetResult.Success(wrapper.data))
    } catch (ste: SocketTimeoutException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
    } catch (uhe: UnknownHostException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (ce: ConnectException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (she: SSLHandshakeException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(she)))
    } catch (spue: SSLPeerUnverifiedException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(spue)))
    } catch (ioe: IOException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(ioe)))
    }
}
