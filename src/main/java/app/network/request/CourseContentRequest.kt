package app.network.request

import kotlinx.serialization.json.JsonNull
import cn.garsatro.cskg.features.course.CourseContentVO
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
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.reflect.KClass
import okhttp3.Request

internal class CourseContentRequest(
    private val manager: NetworkManager,
    private val request: Request,
    private val useCache: Boolean,
    private val cacheKey: String,
    private val cacheTtl: Long,
    private val allowEmpty: Boolean
) {
    suspend fun execute(): NetResult<cn.garsatro.cskg.features.course.CourseContentVO> {
        return try {
            // await suspends until the OkHttp call finishes, and transport failures it throws are
            // mapped by the catch blocks at the end of execute.
            val response = manager.client.newCall(request).await()
            val httpCode = response.code
            // The body is read fully into a string at this point, and a missing body becomes an
            // empty string, so the later checks never see null.
            val httpText = response.body?.string() ?: ""

            // 检查HTTP状态
            if (!response.isSuccessful) {
                // 尝试从错误JSON中提取错误信息
                val errMsg = if (httpText.isBlank()) {
                    // A blank error body falls back to the HTTP reason phrase.
                    response.message
                } else {
                    // 尝试解析错误JSON
                    try {
                        val errorJson = manager.json.parseToJsonElement(httpText)
                        if (errorJson is kotlinx.serialization.json.JsonObject) {
                            // errMessage is used unless it is absent or JSON null, then message,
                            // then the first 200 characters of the body; toString on a JSON string
                            // keeps its quotes, so trim('"') strips them.
                            errorJson["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"') 
                                ?: errorJson["message"]?.toString()?.trim('"')
                                ?: httpText.take(200)
                        } else {
                            httpText.take(200)
                        }
                    } catch (e: Exception) {
                        httpText.take(200)
                    }
                }
                val result = NetResult.Failure<cn.garsatro.cskg.features.course.CourseContentVO>(
                    NetworkError.ServerError(httpCode, "HTTP错误($httpCode): $errMsg")
                )
                // Every result this method returns, success or failure, passes through
                // InterceptorManager.didReceive before reaching the caller.
                return InterceptorManager.didReceive(result)
            }

            // 预处理：trim、去引号
            var trimmed = httpText.trim()
            // A body sent as one quoted string is unwrapped, for example "\"{...}\"" becomes
            // {...}, so the object check below and decryption see the bare content.
            if (trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
                trimmed = trimmed.substring(1, trimmed.length - 1)
            }

            // 判断是否是 JSON 对象或数组
            val isJsonObject = trimmed.startsWith("{") || trimmed.startsWith("[")
            
            if (!isJsonObject) {
                // 不是JSON，尝试AES解密
                try {
                    // Text that is not JSON is treated as ciphertext; the decrypted bytes are read
                    // as UTF-8 and replace trimmed, so they feed the same envelope decoding below.
                    val decryptedBytes = AESCrypto.decrypt(trimmed)
                    trimmed = String(decryptedBytes, Charsets.UTF_8)
                } catch (e: CryptoError) {
                    // 解密失败，返回明文错误信息
                    val result = NetResult.Failure<cn.garsatro.cskg.features.course.CourseContentVO>(
                        NetworkError.ServerError(500, "解密失败: ${e.message}")
                    )
                    // A CryptoError becomes a ServerError with code 500 carrying the error
                    // message, while any other exception from decryption becomes DecodingFailed.
                    return InterceptorManager.didReceive(result)
                } catch (e: Exception) {
                    // 其他未知错误
                    val result = NetResult.Failure<cn.garsatro.cskg.features.course.CourseContentVO>(
                        NetworkError.DecodingFailed
                    )
                    return InterceptorManager.didReceive(result)
                }
            }

            // The text is decoded as the NetworkResponse envelope with CourseContentVO as its data
            // type, and only SerializationException is turned into DecodingFailed here.
            val parsed = try {
                manager.json.decodeFromString(
                    NetworkResponse.serializer(CourseContentVO.serializer()),
                    trimmed
                )
            } catch (e: SerializationException) {
                val result = NetResult.Failure<cn.garsatro.cskg.features.course.CourseContentVO>(NetworkError.DecodingFailed)
                return InterceptorManager.didReceive(result)
            }

            // A decoded envelope can still report failure, and its own errCode and errMessage are
            // then used instead of the HTTP status.
            if (!parsed.success) {
                // errCode counts only when it is a JSON primitive whose content parses as an Int,
                // so 403 or "403" give 403, while a missing, non-numeric or structured value gives
                // 500.
                val code = (parsed.errCode as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull() ?: 500
                val result = NetResult.Failure<cn.garsatro.cskg.features.course.CourseContentVO>(NetworkError.ServerError(code, parsed.errMessage ?: "未知错误"))
                return InterceptorManager.didReceive(result)
            }

            val data = parsed.data
            if (data == null) {
                if (allowEmpty) {
                    // 只有 Boolean 和 Unit 类型允许空数据，其余类型转换失败
                    val dataClass: KClass<*> = CourseContentVO::class
                    val value = when (dataClass) {
                        Boolean::class -> true as CourseContentVO
                        Unit::class -> Unit as CourseContentVO
                        else -> return InterceptorManager.didReceive(
                            NetResult.Failure<cn.garsatro.cskg.features.course.CourseContentVO>(NetworkError.DecodingFailed)
                        )
                    }
                    return InterceptorManager.didReceive(NetResult.Success(value))
                } else {
                    // A successful envelope with null data and allowEmpty false uses the same
                    // errCode rule, with a fixed message.
                    val code = (parsed.errCode as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull() ?: 500
                    val result = NetResult.Failure<cn.garsatro.cskg.features.course.CourseContentVO>(NetworkError.ServerError(code, "业务错误：无返回数据"))
                    return InterceptorManager.didReceive(result)
                }
            }

            // 写缓存（仅成功写）
            if (useCache) {
                // ensureInit is called before NetworkCache.json and fileFor are used.
                NetworkCache.ensureInit()
                try {
                    // The entry stores the data with the current time in milliseconds and
                    // cacheTtl, so a reader can judge its age.
                    val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheTtl)
                    val text = NetworkCache.json.encodeToString(
                        NetworkCache.CacheWrapper.serializer(cn.garsatro.cskg.features.course.CourseContentVO.serializer()),
                        wrapper
                    )
                    // Only the file write moves to the IO dispatcher; encoding runs on the
                    // caller's context.
                    withContext(Dispatchers.IO) {
                        NetworkCache.fileFor(cacheKey).writeText(text)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // 写缓存失败不影响返回
                }
            }

            // The cache is written only on this path, after the HTTP status, the envelope and the
            // data have all passed.
            InterceptorManager.didReceive(NetResult.Success(data))
        } catch (e: SocketTimeoutException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
        } catch (e: UnknownHostException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
        } catch (e: ConnectException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
        } catch (e: javax.net.ssl.SSLHandshakeException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
        } catch (e: javax.net.ssl.SSLPeerUnverifiedException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
        } catch (e: IOException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
        }
    }
}
