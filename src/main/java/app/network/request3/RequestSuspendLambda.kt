/*
 * Runs one prepared HTTP request through the manager's client and turns every handled outcome into
 * a NetResult passed to InterceptorManager.didReceive, returning whatever that call gives back. A
 * non-success HTTP status becomes a ServerError, with its message taken from the error body. A
 * successful body may be AES-encrypted text. It is decrypted if needed, then decoded as a
 * NetworkResponse whose data is a Boolean. The code then checks the success flag and the data, and
 * can write the data to a cache file before reporting success. Network exceptions map to specific
 * NetworkError kinds.
 */
package app.network.request3

import cn.garsatro.cskg.network.AESCrypto
import cn.garsatro.cskg.network.CryptoError
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.NetworkResponse
import cn.garsatro.cskg.network.await
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Request
import okhttp3.Response

/**
 * cacheKey and cacheTtl are read only when useCache is true. nullDataOk decides whether a
 * successful reply without data still counts as success.
 */
class RequestSuspendLambda(
    private val manager: NetworkManager,
    private val request: Request,
    private val useCache: Boolean,
    private val cacheKey: String,
    private val cacheTtl: Long,
    private val nullDataOk: Boolean,
) {
    /**
     * Exceptions that are not IOException subclasses are not caught here and reach the caller.
     */
    suspend fun execute(): Any {
        return try {
            val call = manager.client.newCall(request)
            val response: Response = call.await()
            val statusCode = response.code
            // The body is read once. A missing body becomes an empty string, which is not JSON and
            // so later goes to decryption.
            val body: String = response.body?.string() ?: ""

            if (!response.isSuccessful) {
                val msg = if (body.isBlank()) {
                    response.message
                } else {
                    try {
                        val el = manager.json.parseToJsonElement(body)
                        if (el is JsonObject) {
                            // Prefers a non-null errMessage, then message, then the first 200
                            // characters of the body. toString on a JSON string keeps its quotes,
                            // which trim removes, so {"message":"bad"} yields bad.
                            el["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                ?: el["message"]?.toString()?.trim('"')
                                ?: body.take(200)
                        } else {
                            body.take(200)
                        }
                    } catch (e: Exception) {
                        body.take(200)
                    }
                }
                val error = NetworkError.ServerError(statusCode, "HTTP错误($statusCode): $msg")
                return InterceptorManager.didReceive(NetResult.Failure(error))
            }

            var cleaned = body.trim()
            // A body wrapped in double quotes, such as "xyz", is unwrapped to xyz before the
            // format check.
            if (cleaned.startsWith("\"") && cleaned.endsWith("\"")) {
                cleaned = cleaned.substring(1, cleaned.length - 1)
            }
            // Only a leading brace or bracket marks plain JSON. Anything else, including an empty
            // body, goes to AESCrypto.
            val isRawJSON = cleaned.startsWith("{") || cleaned.startsWith("[")

            // Bodies that are not plain JSON are AES-encrypted
            val jsonString = if (isRawJSON) {
                cleaned
            } else {
                try {
                    val decryptedData = AESCrypto.decrypt(cleaned)
                    String(decryptedData, Charsets.UTF_8)
                } catch (e: CryptoError) {
                    // A CryptoError is reported as status 500 with the crypto message. Any other
                    // failure while decrypting or building the UTF-8 string becomes
                    // DecodingFailed.
                    val decryptedError = NetworkError.ServerError(500, "解密失败: ${e.message}")
                    return InterceptorManager.didReceive(NetResult.Failure(decryptedError))
                } catch (e: Exception) {
                    return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                }
            }

            val netResponse: NetworkResponse<Boolean> = try {
                // The data type is fixed to Boolean, so the data field must decode as a Boolean or
                // be absent or null.
                manager.json.decodeFromString(NetworkResponse.serializer(Boolean.serializer()), jsonString)
            } catch (e: SerializationException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }

            if (!netResponse.success) {
                // errCode is used only when it is a JSON primitive with integer content, so "404"
                // gives 404. A missing or non-numeric code gives 500.
                val errCode = (netResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                val errMsg = netResponse.errMessage ?: "未知错误"
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(errCode, errMsg)))
            }

            val dataVal = netResponse.data
            if (dataVal == null) {
                // With nullDataOk set, a missing data field is reported as Success(true).
                if (nullDataOk) return InterceptorManager.didReceive(NetResult.Success(true))
                val errCode = (netResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(errCode, "业务错误：无返回数据")))
            }

            if (useCache) {
                NetworkCache.ensureInit()
                // Cache write failures do not affect the result
                try {
                    // The cached entry stores the data together with the write time in
                    // milliseconds and the TTL.
                    val wrapper = NetworkCache.CacheWrapper(dataVal, System.currentTimeMillis(), cacheTtl)
                    val encoded = NetworkCache.json.encodeToString(
                        NetworkCache.CacheWrapper.serializer(Boolean.serializer()),
                        wrapper
                    )
                    // The blocking file write runs on the IO dispatcher instead of the caller's.
                    withContext(Dispatchers.IO) {
                        NetworkCache.fileFor(cacheKey).writeText(encoded)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that the general catch below does not absorb it
                    // and the coroutine still stops.
                    throw e
                } catch (e: Exception) {
                }
            }

            InterceptorManager.didReceive(NetResult.Success(dataVal))
        } catch (_: SocketTimeoutException) {
            // The specific IOException subclasses are listed before the generic one so that they
            // get their own mappings. Unknown host and refused connection both mean
            // NetworkUnavailable.
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
        } catch (_: UnknownHostException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
        } catch (ce: ConnectException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
        } catch (se: SSLHandshakeException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(se)))
        } catch (se: SSLPeerUnverifiedException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(se)))
        } catch (ioe: IOException) {
            // Any remaining IOException is wrapped as Unknown, with the exception kept.
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(ioe)))
        }
    }
}
