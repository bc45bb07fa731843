/*
 * Runs one OkHttp call through manager.client and turns the outcome into a NetResult<OrderModel>,
 * passing each result it returns through InterceptorManager.didReceive. The steps run in a fixed
 * order: check the HTTP status, remove wrapping quotes, decrypt any body that does not look like
 * JSON, decode the NetworkResponse envelope, check the success flag, then check for null data.
 * Only after all of these pass is the data optionally written to NetworkCache and returned.
 * Network and TLS exceptions become specific NetworkError kinds.
 */
package app.network.request4

import cn.garsatro.cskg.features.vip.OrderModel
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
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Request

/**
 * cacheKey picks the cache file, cacheTtl is stored as the entry's expireMillis, and allowEmpty is
 * only consulted when the envelope's data is null.
 */
suspend fun RequestCoroutine2(
    manager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheTtl: Long,
    allowEmpty: Boolean,

    ) : NetResult<OrderModel> {
    try {
        val response = manager.client.newCall(request).await()
        val httpCode = response.code
        // The body can only be read once, so it is stored as a string and reused on both the error
        // and success paths; a missing body becomes an empty string.
        val bodyBytes = response.body?.string().orEmpty()
        // 非 2xx：优先解析 JSON 错误 message/errMessage
        if (!response.isSuccessful) {
            // A blank error body falls back to the HTTP reason phrase, for example "Not Found".
            val errMsg: String = if (bodyBytes.isBlank()) {
                response.message
            } else {
                try {
                    val start = manager.json.parseToJsonElement(bodyBytes)
                    val obj = start as? JsonObject
                    // errMessage wins unless it is absent or JSON null, then message, then the raw
                    // text. toString on a JSON string keeps its quotes, so {"errMessage":"bad"}
                    // yields "bad" only after the trim.
                    if (obj != null) {
                        (obj["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: obj["message"]?.toString()?.trim('"')
                            ?: bodyBytes.take(200))
                    } else {
                        bodyBytes.take(200)
                    }
                } catch (e: Exception) {
                    // An error body that is not valid JSON is cut to its first 200 characters.
                    bodyBytes.take(200)
                }
            }

            // For example, a 404 with body {"message":"x"} becomes ServerError(404, "HTTP错误(404):
            // x").
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(httpCode, "HTTP错误($httpCode): $errMsg")))

        }
        // 2) 清洗 + 兼容解密
        var src = bodyBytes.trim()
        // Only the outer quotes are removed; any escape sequences inside the string are left as
        // they are.
        if (src.startsWith("\"") && src.endsWith("\"")) {
            src = src.substring(1, src.length - 1)
        }
        // The first character decides the path: a body starting with { or [ is parsed as is, and
        // anything else goes through AESCrypto.
        val looksJson = src.startsWith("{") || src.startsWith("[")
        val decoded = if (looksJson) {
            src
        } else {
            try {
                String(AESCrypto.decrypt(src), Charsets.UTF_8)
            } catch (e: CryptoError) {
                // CryptoError is caught before the general Exception so its message reaches the
                // caller as a 500 ServerError.
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")))
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        val inner = try {
            manager.json.decodeFromString(
                NetworkResponse.serializer(OrderModel.serializer()),
                decoded
            )
        } catch (e: SerializationException) {
            // Only SerializationException is mapped to DecodingFailed here.
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }


        // 4) 业务错误（success=false）
        if (!inner.success) {
            // errCode may be a number or a numeric string, so "1001" or 1001 both give 1001; a
            // missing, non-numeric or non-primitive value gives 500.
            val code = (inner.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            val msg = inner.errMessage ?: "未知错误"
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, msg)))
        }


        // 6) data 为空
        if (inner.data == null) {
            if (allowEmpty) {
                @Suppress("UNCHECKED_CAST")
                val success = when (OrderModel::class as KClass<*>) {
                    Boolean::class -> true as OrderModel
                    Unit::class -> (Unit as OrderModel)
                    else -> {
                        val code = (inner.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "业务错误：无返回数据")))

                    }
                }
                return  InterceptorManager.didReceive(NetResult.Success(success))

            }
            val code = (inner.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "业务错误：无返回数据")))

        }

        // 7) 正常数据；写入缓存（可选）

            if (useCache) {
                // Null data has already returned above, so the non-null assertion holds here.
                val data = inner.data!!
                // The cache is initialised before fileFor is used.
                NetworkCache.ensureInit()
                try {
                    val wrap = NetworkCache.CacheWrapper(
                        data = data,
                        timestamp = System.currentTimeMillis(),
                        expireMillis = cacheTtl
                    )
                    val text = NetworkCache.json.encodeToString(
                        NetworkCache.CacheWrapper.serializer(OrderModel.serializer()),
                        wrap
                    )
                    // The file write runs on the IO dispatcher and replaces any earlier entry for
                    // the same key.
                    withContext(Dispatchers.IO) { NetworkCache.fileFor(cacheKey).writeText(text) }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the catch-all below does not swallow it.
                    throw e
                } catch (_: Exception) {
                    // 写缓存失败不影响主流程
                }

            }

        // Success is returned whether or not the cache write worked.
        return InterceptorManager.didReceive(NetResult.Success(inner.data!!))


    } catch (e: SocketTimeoutException) {
        // These IOException subtypes are caught before plain IOException, otherwise the last
        // clause would take them all.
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
        // Any other I/O failure, including one while reading the body, is reported as Unknown.
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
