/*
 * Runs an OkHttp request that expects a boolean payload and turns every outcome into a NetResult,
 * which it passes through InterceptorManager.didReceive. The body is read once, and on HTTP
 * failure an error message is extracted from it. Otherwise the text is unquoted, decrypted with
 * AESCrypto unless it looks like JSON, and decoded into a NetworkResponse envelope. Envelope
 * failures and missing data become ServerError results, and successful data may be written to
 * NetworkCache under cacheKey before it is returned. Network exceptions map to Timeout,
 * NetworkUnavailable, SSLError or Unknown.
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

suspend fun requestContinuation(
    manager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheMaxAge: Long,
    allowNullData: Boolean
): NetResult<Boolean> {
    return try {
        val response: Response = manager.client.newCall(request).await()
        // A missing body becomes an empty string, so the blank check below falls back to the HTTP
        // status message.
        val responseString = response.body?.string() ?: ""
        if (!response.isSuccessful) {
            val serverErrMsg = if (responseString.isBlank()) {
                response.message
            } else {
                try {
                    val json = manager.json.parseToJsonElement(responseString)
                    if (json is JsonObject) {
                        // Prefers a non-null errMessage, then message, and otherwise the first 200
                        // characters of the body; toString on a JSON string keeps its quotes,
                        // hence the trim, so {"errMessage":"bad"} yields bad.
                        json["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('\"')
                            ?: json["message"]?.toString()?.trim('\"')
                            ?: responseString.take(200)
                    } else responseString.take(200)
                } catch (_: Exception) {
                    responseString.take(200)
                }
            }
            return InterceptorManager.didReceive(
                NetResult.Failure(
                    NetworkError.ServerError(
                        response.code,
                        "HTTP错误(${response.code}): $serverErrMsg"
                    )
                )
            )
        }
        var successString = responseString.trim()
        // Strips one pair of surrounding quotes, so a body sent as a JSON string such as "abc"
        // becomes abc before the decrypt check.
        if (successString.startsWith("\"") && successString.endsWith("\"")) {
            successString = successString.substring(1, successString.length - 1)
        }
        // Anything that isn't plain JSON is an encrypted payload
        val needDecrypt = !(successString.startsWith("{") || successString.startsWith("["))
        if (needDecrypt) {
            try {
                // A CryptoError is reported as ServerError 500 with its message, and any other
                // failure here as DecodingFailed.
                successString = String(AESCrypto.decrypt(successString), Charsets.UTF_8)
            } catch (e: CryptoError) {
                return InterceptorManager.didReceive(
                    NetResult.Failure(
                        NetworkError.ServerError(
                            500,
                            "解密失败: ${e.message}"
                        )
                    )
                )
            } catch (_: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }
        val networkResponse: NetworkResponse<Boolean> = try {
            manager.json.decodeFromString(
                NetworkResponse.serializer(serializer<Boolean>()),
                successString
            )
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }
        if (!networkResponse.success) {
            // errCode is read as a JSON primitive, so both "404" and 404 yield 404; an absent,
            // non-primitive or non-numeric value falls back to 500.
            val code = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            val msgStr = networkResponse.errMessage ?: "未知错误"
            return InterceptorManager.didReceive(
                NetResult.Failure(
                    NetworkError.ServerError(
                        code,
                        msgStr
                    )
                )
            )
        }
        if (networkResponse.data == null) {
            // With allowNullData, an envelope that succeeds but carries null data still counts as
            // Success(true).
            if (allowNullData) return InterceptorManager.didReceive(NetResult.Success(true))
            val code = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                NetResult.Failure(
                    NetworkError.ServerError(
                        code,
                        "业务错误：无返回数据"
                    )
                )
            )
        }
        if (!useCache) return InterceptorManager.didReceive(NetResult.Success(networkResponse.data))
        val data = networkResponse.data
        // The cache is initialised before the write; each entry stores the data, the write time in
        // milliseconds and cacheMaxAge.
        NetworkCache.ensureInit()
        // Cache write failures are ignored
        try {
            val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheMaxAge)
            val jsonStr =
                NetworkCache.json.encodeToString(NetworkCache.CacheWrapper.serializer(serializer<Boolean>()), wrapper)
            withContext(Dispatchers.IO) {
                NetworkCache.fileFor(cacheKey).writeText(jsonStr)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        }
        return InterceptorManager.didReceive(NetResult.Success(data))
    } catch (_: SocketTimeoutException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
    } catch (_: UnknownHostException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (_: ConnectException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: SSLHandshakeException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: SSLPeerUnverifiedException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: IOException) {
        // This catch comes last because every type caught above is an IOException subclass;
        // exceptions that are not IOExceptions are not caught here and reach the caller.
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
