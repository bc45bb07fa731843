/*
 * Runs one HTTP request and turns its outcome into a NetResult of ResourceCardTaskVO. execute
 * awaits the call and maps HTTP failures to a ServerError. It decrypts a body that is not plain
 * JSON, decodes it into a NetworkResponse wrapper, then checks the wrapper's success flag and
 * data. Successful data can be written to NetworkCache through CacheSaveJob before it is returned.
 * Every result execute returns, success or failure, first passes through
 * InterceptorManager.didReceive.
 */
package app.network.request3

import cn.garsatro.cskg.features.memoryCard.ResourceCardTaskVO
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
import okhttp3.Request
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.reflect.KClass

/**
 * Holds one prepared request and its settings; cacheKey and cacheTtlMillis matter only when
 * useCache is true, and allowEmptyData only when the wrapper's data is null.
 */
class NetworkRequestJob(
    private val manager: NetworkManager,
    private val request: Request,
    private val useCache: Boolean,
    private val cacheKey: String,
    private val cacheTtlMillis: Long,
    private val allowEmptyData: Boolean,
) {

    suspend fun execute(): NetResult<ResourceCardTaskVO> {
        try {
            val response = manager.client.newCall(request).await()
            // A missing body becomes an empty string, so the error branch falls back to the HTTP
            // status message.
            val bytes = response.body?.string() ?: ""
            val results = bytes
            val code = response.code

            if (!response.isSuccessful) {
                val msg = if (results.isNotBlank()) {
                    try {
                        val jsonEl = manager.json.parseToJsonElement(results) as JsonObject
                        // JsonElement.toString keeps the JSON quotes, hence the trim. For example,
                        // {"errMessage":null,"message":"bad"} skips the JsonNull errMessage and
                        // yields bad. A body that is not an object, such as an array, fails the
                        // cast, and the catch then uses the first 200 characters of the body.
                        val msg1 = jsonEl["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                        msg1 ?: jsonEl["message"]?.toString()?.trim('"') ?: results.take(200)
                    } catch (e: Exception) {
                        results.take(200)
                    }
                } else response.message
                val error = NetworkError.ServerError(code, "HTTP错误($code): $msg")
                return InterceptorManager.didReceive(NetResult.Failure(error))
            }

            var cleanResult = results.trim()
            // A body sent as a JSON string literal, such as "abc" with its quotes, is unwrapped to
            // abc before the format check.
            if (cleanResult.startsWith("\"") && cleanResult.endsWith("\"")) {
                cleanResult = cleanResult.substring(1, cleanResult.length - 1)
            }

            // Text that starts with neither { nor [ is treated as ciphertext. A CryptoError
            // becomes a ServerError with code 500, and any other exception becomes DecodingFailed.
            if (!cleanResult.startsWith("{") && !cleanResult.startsWith("[")) {
                try {
                    val decrypted = AESCrypto.decrypt(cleanResult)
                    cleanResult = String(decrypted, Charsets.UTF_8)
                } catch (e: CryptoError) {
                    val crypto = NetworkError.ServerError(500, "解密失败: ${e.message}")
                    return InterceptorManager.didReceive(NetResult.Failure(crypto))
                } catch (e: Exception) {
                    val crypto = NetworkError.DecodingFailed
                    return InterceptorManager.didReceive(NetResult.Failure(crypto))
                }
            }

            val wrapper = try {
                manager.json.decodeFromString(NetworkResponse.serializer(ResourceCardTaskVO.serializer()), cleanResult)
            } catch (e: SerializationException) {
                val decode = NetworkError.DecodingFailed
                return InterceptorManager.didReceive(NetResult.Failure(decode))
            }

            if (!wrapper.success) {
                // A primitive errCode such as "403" or 403 gives 403. Text like "E1", an object or
                // a missing value gives 500.
                val errCode = (wrapper.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                val errMsg = wrapper.errMessage ?: "未知错误"
                val err = NetworkError.ServerError(errCode, errMsg)
                return InterceptorManager.didReceive(NetResult.Failure(err))
            }

            val data = wrapper.data
            if (data == null) {
                if (allowEmptyData) {
                    // Only Boolean or Unit results can stand in for missing data
                    val dataClass: KClass<*> = ResourceCardTaskVO::class
                    // The result depends on the class of ResourceCardTaskVO. Boolean maps to true
                    // and Unit to Unit, while any other class returns a failure carrying the
                    // wrapper's errCode or 500.
                    val emptyData = when (dataClass) {
                        Boolean::class -> true as ResourceCardTaskVO
                        Unit::class -> Unit as ResourceCardTaskVO
                        else -> return InterceptorManager.didReceive(
                            NetResult.Failure(
                                NetworkError.ServerError(
                                    (wrapper.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500,
                                    "业务错误：无返回数据"
                                )
                            )
                        )
                    }
                    return InterceptorManager.didReceive(NetResult.Success(emptyData))
                } else {
                    val errCode = (wrapper.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                    val err = NetworkError.ServerError(errCode, "业务错误：无返回数据")
                    return InterceptorManager.didReceive(NetResult.Failure(err))
                }
            }

            // 写缓存
            if (useCache) {
                // ensureInit runs outside the try, so only encoding and writing failures are
                // ignored, and such a failure leaves the request successful.
                NetworkCache.ensureInit()
                try {
                    val cacheData = NetworkCache.CacheWrapper(
                        data,
                        System.currentTimeMillis(),
                        cacheTtlMillis
                    )
                    val cacheJson = NetworkCache.json.encodeToString(
                        NetworkCache.CacheWrapper.serializer(ResourceCardTaskVO.serializer()),
                        cacheData
                    )
                    withContext(Dispatchers.IO) {
                        CacheSaveJob(cacheKey, cacheJson).save()
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // ignore
                }
            }

            return InterceptorManager.didReceive(NetResult.Success(data))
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

    /**
     * Replaces any earlier content in the file that NetworkCache gives for the key. This is
     * blocking file IO, so it is called inside Dispatchers.IO.
     */
    private class CacheSaveJob(private val key: String, private val content: String) {
        fun save() {
            NetworkCache.fileFor(key).writeText(content)
        }
    }
}
