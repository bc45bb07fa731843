/*
 * Runs a prepared OkHttp request for course chapter data and turns the outcome into a NetResult.
 * The body is read as text. An HTTP failure becomes a server error whose message is taken from
 * that body. A successful body is used as JSON directly, or decrypted first when it does not start
 * with a brace or bracket. The decoded envelope is checked for its success flag and its data, the
 * data is optionally written to the file cache, and every returned result passes through
 * InterceptorManager.didReceive.
 */
package app.network.request

import cn.garsatro.cskg.features.course.CourseChapterVO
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Request
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * The cacheKey and cacheTtl values are used only when useCache is true, and returnsList only
 * decides how a missing data field is reported.
 */
class RequestCoroutine2(
    private val manager: NetworkManager,
    private val request: Request,
    private val useCache: Boolean,
    private val cacheKey: String,
    private val cacheTtl: Long,
    private val returnsList: Boolean
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): NetResult<Any?> {
        try {
            // 发送请求（返回 okhttp3.Response）
            val response = manager.client.newCall(request).await()

            val code = response.code
            // The body is read once into a string and reused below; a null body becomes an empty
            // string.
            val responseBody = response.body?.string() ?: ""

            // 1. 检查 HTTP 状态码
            if (!response.isSuccessful) {
                // The message prefers a non-null errMessage, then message, then the first 200
                // characters of the body. The trim strips the quotes that a JSON string
                // primitive's toString adds, so {"errMessage":"bad"} yields bad.
                val errorMessage = if (responseBody.isNotBlank()) {
                    try {
                        val jsonElement = manager.json.parseToJsonElement(responseBody)
                        if (jsonElement is JsonObject) {
                            val errMsg = jsonElement["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            errMsg ?: jsonElement["message"]?.toString()?.trim('"') ?: responseBody.take(200)
                        } else {
                            responseBody.take(200)
                        }
                    } catch (_: Exception) {
                        responseBody.take(200)
                    }
                } else response.message
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $errorMessage")))
            }

            // 2. 解析响应（包含解密）
            val dataText = responseBody.trim()

            // 去除可能存在的引号包裹
            val cleanedText = if (dataText.startsWith("\"") && dataText.endsWith("\"")) {
                // Drops one surrounding pair of quotes, so a body sent as a JSON string, such as
                // "abc" in quotes, becomes abc before the JSON-or-encrypted check.
                dataText.substring(1, dataText.length - 1)
            } else dataText

            // 尝试解析：如果看起来不像 JSON，按加密数据解密
            val jsonString = if (cleanedText.startsWith("{") || cleanedText.startsWith("[")) {
                cleanedText
            } else {
                try {
                    val decryptedBytes = AESCrypto.decrypt(cleanedText)
                    String(decryptedBytes, Charsets.UTF_8)
                } catch (e: CryptoError) {
                    // Crypto failures are reported as a 500 server error carrying the crypto
                    // message, and any other failure as a decoding error.
                    return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")))
                } catch (e: Exception) {
                    return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                }
            }

            // 3. 解析 NetworkResponse
            val networkResponse = try {
                // The envelope's data is always decoded as a list of CourseChapterVO, whatever
                // returnsList says.
                manager.json.decodeFromString(NetworkResponse.serializer(ListSerializer(CourseChapterVO.serializer())), jsonString)
            } catch (_: SerializationException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }

            if (!networkResponse.success) {
                // The error code is read from a JSON primitive's content, so both 404 and "404"
                // give 404; a missing, non-primitive or non-numeric code gives 500.
                val errCodeInt = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                val errMsg = networkResponse.errMessage ?: "未知错误"
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(errCodeInt, errMsg)))
            }

            val data = networkResponse.data
            // With success set but no data, list requests succeed with an empty list, while other
            // requests fail.
            if (data == null) {
                val errCodeInt = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                // A list result falls back to an empty list
                val errorResult: NetResult<List<CourseChapterVO>> = if (!returnsList) NetResult.Failure(
                    NetworkError.ServerError(errCodeInt, "业务错误：无返回数据")
                ) else NetResult.Success(emptyList<CourseChapterVO>())
                return InterceptorManager.didReceive(errorResult) as NetResult<Any?>
            }

            // 4. 缓存数据（如果需要）
            if (useCache) {
                // The cache entry stores the data with the current time and the TTL. The file
                // write runs on the IO dispatcher.
                NetworkCache.ensureInit()
                try {
                    val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheTtl)
                    val encoded = NetworkCache.json.encodeToString(NetworkCache.CacheWrapper.serializer(ListSerializer(CourseChapterVO.serializer())), wrapper)
                    withContext(Dispatchers.IO) {
                        NetworkCache.fileFor(cacheKey).writeText(encoded)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {
                    // 缓存写入失败不影响主流程
                }
            }

            // 5. 返回成功
            val successSafe: NetResult<Any?> = NetResult.Success(data)
            return InterceptorManager.didReceive(successSafe)

        } catch (e: SocketTimeoutException) {
            // SSL exceptions are IOException subclasses, so these specific catches must stay above
            // the IOException catch to keep their own error kinds. Exceptions outside IOException
            // propagate to the caller.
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
