/*
 * Performs one HTTP call on the manager's client and turns the outcome into a NetResult, and every
 * exit passes it through InterceptorManager.didReceive. Control runs forward through the HTTP
 * status check, quote stripping, optional AES decryption, decoding into a NetworkResponse
 * envelope, the business success check, empty-data handling, an optional cache write and finally
 * success. Each failing stage returns early with its own NetworkError, and the outer catch chain
 * maps transport exceptions.
 */
package app.answer

import cn.garsatro.cskg.features.history.ExamLogItem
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
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import okhttp3.Request
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 内联协程请求核心：发送请求，必要时解密响应体，解析结果并按需写入缓存，
 * 结果统一交给 [InterceptorManager] 处理。
 *
 * 使用 reified 类型参数，在无返回数据时按 T 的实际类型决定返回值。
 */
@PublishedApi
internal suspend inline fun <reified T : Any> NetworkManager.requestCoroutine(
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheTtl: Long,
    allowEmpty: Boolean
): NetResult<T> {
    return try {
        // await suspends until the call completes, and transport failures surface as exceptions
        // that the catch chain at the end handles.
        val body = client.newCall(request).await()

        val code = body.code
        // A missing body becomes an empty string, so the later trimming and prefix checks never
        // see null.
        val body0 = body.body?.string() ?: ""

        if (!body.isSuccessful) {
            // Picks a readable message in order: errMessage, then message from a JSON object, else
            // the first 200 characters of the body; for example {"message":"denied"} yields
            // denied, and a blank body falls back to the HTTP status message.
            val errBody = if (body0.isNotBlank()) {
                try {
                    val elem = json.parseToJsonElement(body0)
                    if (elem is kotlinx.serialization.json.JsonObject) {
                        // toString on a JSON string keeps its surrounding quotes, so trim('"')
                        // removes them.
                        elem["errMessage"]?.let { it.toString().trim('"') }
                            ?: elem["message"]?.let { it.toString().trim('"') }
                            ?: body0.take(200)
                    } else {
                        body0.take(200)
                    }
                } catch (_: Exception) {
                    body0.take(200)
                }
            } else {
                body.message
            }
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $errBody"))
            )
        }

        // A body sent as a single JSON string literal is unwrapped before deciding whether it is
        // ciphertext, so "\"abc\"" becomes abc.
        var decryptedBody = body0.trim()
        if (decryptedBody.startsWith("\"") && decryptedBody.endsWith("\"")) {
            decryptedBody = decryptedBody.substring(1, decryptedBody.length - 1)
        }

        // Text starting with { or [ is taken as plain JSON; anything else goes to
        // AESCrypto.decrypt, and the resulting bytes are read as UTF-8.
        val jsonStr: String = if (decryptedBody.startsWith("{") || decryptedBody.startsWith("[")) {
            decryptedBody
        } else {
            val encryptedBytes = try {
                AESCrypto.decrypt(decryptedBody)
            } catch (e: CryptoError) {
                // A CryptoError keeps its message inside a 500 ServerError, while any other
                // exception from decryption becomes DecodingFailed.
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                )
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
            String(encryptedBytes, Charsets.UTF_8)
        }

        val networkResponse: NetworkResponse<List<ExamLogItem>> = try {
            json.decodeFromString(NetworkResponse.serializer(ListSerializer(ExamLogItem.serializer())), jsonStr)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        if (!networkResponse.success) {
            val errCode = networkResponse.errCode
            // A primitive errCode is parsed as an int, so "403" gives 403 while "E1" or a JSON
            // null falls back to 500; a non-primitive code also gives 500.
            val intCode = when (errCode) {
                is kotlinx.serialization.json.JsonPrimitive -> {
                    errCode.content.toIntOrNull() ?: 500
                }
                else -> 500
            }
            val errMsg = networkResponse.errMessage ?: "未知错误"
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(intCode, errMsg))
            )
        }

        val payload = networkResponse.data
        if (payload == null) {
            // With allowEmpty, a missing data field still counts as success: the result is true
            // when T is Boolean and Unit when T is Unit.
            return if (allowEmpty) {
                @Suppress("UNCHECKED_CAST")
                val unit: T = if (T::class == Boolean::class) {
                    true as T
                } else if (T::class == Unit::class) {
                    Unit as T
                } else {
                    payload as T
                }
                InterceptorManager.didReceive(NetResult.Success(unit))
            } else {
                val errCode = networkResponse.errCode
                val intCode = when (errCode) {
                    is kotlinx.serialization.json.JsonPrimitive -> {
                        errCode.content.toIntOrNull() ?: 500
                    }
                    else -> 500
                }
                InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(intCode, "业务错误：无返回数据"))
                )
            }
        }

        // The payload is cached together with the current time and cacheTtl as its expiry, and it
        // is written under cacheKey on Dispatchers.IO.
        if (useCache) {
            NetworkCache.ensureInit()
            try {
                val wrapper = NetworkCache.CacheWrapper(
                    data = payload,
                    timestamp = System.currentTimeMillis(),
                    expireMillis = cacheTtl
                )
                val jsonString = NetworkCache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(ListSerializer(ExamLogItem.serializer())),
                    wrapper
                )
                kotlinx.coroutines.withContext(Dispatchers.IO) {
                    NetworkCache.writeCache(cacheKey, jsonString)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {}
        }

        @Suppress("UNCHECKED_CAST")
        InterceptorManager.didReceive(NetResult.Success(payload as T))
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
