/*
 * Runs one OkHttp call for a NetworkManager and turns its outcome into a NetResult<T>. A non-2xx
 * status becomes a ServerError whose detail comes from the error body. A 2xx body is unquoted,
 * AES-decrypted unless it already looks like JSON, and decoded as NetworkResponse<T>. Non-null
 * data can be written to cacheManager and is returned as Success. Every returned result, including
 * those from caught transport exceptions, passes through InterceptorManager.didReceive.
 */
package cn.garsatro.cskg.network

import cn.garsatro.cskg.network.NetworkError.DecodingFailed
import cn.garsatro.cskg.network.NetworkError.NetworkUnavailable
import cn.garsatro.cskg.network.NetworkError.ServerError
import cn.garsatro.cskg.network.NetworkError.Timeout
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import okhttp3.Request

/**
 * Performs the actual HTTP request and response processing for `postRaw`.
 *
 * Executes the request, maps network errors, decrypts non-JSON bodies and
 * decodes the result.
 *
 * @param request OkHttp request to execute.
 * @param useCache Whether the decoded data should be cached.
 * @param cacheKey Cache key used when [useCache] is true.
 * @param expireMillis Cache TTL in milliseconds.
 * @param allowNullData Whether null data inside `NetworkResponse` should be
 *   mapped to [NetResult.Empty].
 */
private suspend inline fun <reified T> NetworkManager.postRawRequest(
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    expireMillis: Long,
    allowNullData: Boolean,
): NetResult<T> {
    return try {
        val response = client.newCall(request).await()
        val code = response.code
        // The body is read into a string before the status check so both branches can use it, and
        // a missing body becomes an empty string.
        val body = response.body?.string().orEmpty()

        if (!response.isSuccessful) {
            val detail = if (body.isBlank()) {
                response.message
            } else {
                // Prefer the server's errMessage/message field, else the first 200 characters of the body.
                try {
                    // toString on a string JsonPrimitive keeps its quotes, hence the trim('"').
                    // For example, {"errMessage":"bad token"} with status 401 gives "HTTP错误(401):
                    // bad token", and a JsonNull errMessage falls through to message.
                    val el = json.parseToJsonElement(body)
                    if (el is JsonObject) {
                        (el["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: el["message"]?.toString()?.trim('"')
                            ?: body.take(200))
                    } else {
                        body.take(200)
                    }
                } catch (_: Exception) {
                    // A body that does not parse is cut to 200 characters instead of failing the
                    // call.
                    body.take(200)
                }
            }
            return InterceptorManager.didReceive(NetResult.Failure(ServerError(code, buildString {
                append("HTTP错误(").append(code).append("): ").append(detail)
            })))
        }

        // --- Auto-detect plain-text encrypted strings and AES-decrypt ---------
        val plainBody = run {
            val trimmed = body.trim()
            // A body sent as a JSON string literal, such as "\"abc\"", is reduced to its inner
            // text before the ciphertext check.
            val unwrapped = if (trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
                trimmed.substring(1, trimmed.length - 1)
            } else {
                trimmed
            }
            // Only the first character is checked. Text starting with { or [ counts as JSON, and
            // anything else, including an empty body, goes to decryption.
            if (unwrapped.startsWith("{") || unwrapped.startsWith("[")) {
                unwrapped
            } else {
                try {
                    AESCrypto.decrypt(unwrapped).decodeToString()
                } catch (e: CryptoError) {
                    // run is inline, so this return leaves postRawRequest itself. Decryption
                    // errors get a status of 500, and other exceptions become DecodingFailed.
                    return InterceptorManager.didReceive(NetResult.Failure(
                        ServerError(500, "解密失败: ${e.message}")
                    ))
                } catch (_: Exception) {
                    return InterceptorManager.didReceive(NetResult.Failure(DecodingFailed))
                }
            }
        }

        val parsed = try {
            json.decodeFromString<NetworkResponse<T>>(plainBody)
        } catch (_: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(DecodingFailed))
        }
        // A non-200 errCode throws IllegalArgumentException, which none of the catch clauses below
        // match, so it reaches the caller instead of becoming a NetResult.
        require(parsed.errCode == 200) { "API错误(${parsed.errCode}): ${parsed.errMessage}" }

        val result = when {
            parsed.data != null -> {
                if (useCache && !cacheKey.isNullOrBlank() && parsed.data != null) {
                    cacheManager.put(cacheKey, parsed.data, expireMillis)
                }
                NetResult.Success(parsed.data)
            }
            // Null data becomes Empty only when the caller allows it; otherwise it is a
            // ServerError carrying the HTTP status.
            allowNullData -> NetResult.Empty
            else -> NetResult.Failure(ServerError(code, "API返回数据为空: ${parsed.errMessage}"))
        }
        InterceptorManager.didReceive(result)
    } catch (_: SocketTimeoutException) {
        InterceptorManager.didReceive(NetResult.Failure(Timeout))
    } catch (_: UnknownHostException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkUnavailable))
    } catch (_: ConnectException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkUnavailable))
    } catch (e: javax.net.ssl.SSLHandshakeException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: javax.net.ssl.SSLPeerUnverifiedException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: IOException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
