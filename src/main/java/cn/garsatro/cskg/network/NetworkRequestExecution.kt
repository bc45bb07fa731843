/*
 * Runs one HTTP request on the manager's client and turns the outcome into a NetResult, passing
 * each result through InterceptorManager.didReceive before returning it. A non-success status
 * becomes a ServerError whose message is taken from the error body. A success body has any
 * wrapping quotes removed and is decrypted unless it already starts like JSON. It is then decoded
 * as NetworkResponse<T> and its data is checked for null. Only after all that is it optionally
 * written to the cache. Connection and TLS exceptions map to specific NetworkError kinds.
 */
package cn.garsatro.cskg.network

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import okhttp3.Request

@PublishedApi
internal suspend inline fun <reified T> NetworkManager.executeRequest(
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    expireMillis: Long,
    allowNullData: Boolean
): NetResult<T> {
    return try {
        val response = client.newCall(request).await()
        val responseCode = response.code

        // The body is read fully once, and a null body becomes an empty string.
        val responseText = response.body?.string().orEmpty()
        if (!response.isSuccessful) {
            val errorMsg = if (responseText.isNotBlank()) {
                try {
                    val errorJson = json.parseToJsonElement(responseText)
                    if (errorJson is JsonObject) {
                        // errMessage wins unless it is absent or JSON null. toString keeps the
                        // quotes of a JSON string, hence trim, so {"errMessage":"bad"} gives bad.
                        // Otherwise it falls back to message, then to the first 200 characters of
                        // the raw body.
                        errorJson["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: errorJson["message"]?.toString()?.trim('"')
                            ?: responseText.take(200)
                    } else {
                        responseText.take(200)
                    }
                } catch (_: Exception) {
                    responseText.take(200)
                }
            } else {
                // With a blank body, the HTTP reason phrase is used instead.
                response.message
            }
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(responseCode, "HTTP错误($responseCode): $errorMsg"))
            )
        }

        // 去掉包裹整个响应体的引号
        var trimmedText = responseText.trim()
        if (trimmedText.startsWith("\"") && trimmedText.endsWith("\"")) {
            // For example, "\"abc\"" becomes abc.
            trimmedText = trimmedText.substring(1, trimmedText.length - 1)
        }

        // 非 JSON 文本视为加密响应，先解密
        val plainText = if (trimmedText.startsWith("{") || trimmedText.startsWith("[")) {
            trimmedText
        } else {
            try {
                // Text not starting with { or [ is treated as ciphertext, and the decrypted bytes
                // are read as UTF-8.
                String(AESCrypto.decrypt(trimmedText), Charsets.UTF_8)
            } catch (e: CryptoError) {
                // A CryptoError is reported as a 500 ServerError carrying its message, while any
                // other failure becomes DecodingFailed.
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                )
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        val responseWrapper = try {
            json.decodeFromString<NetworkResponse<T>>(plainText)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        // Null data is an error unless the caller allows it (e.g. endpoints that answer only success).
        val data = responseWrapper.data
        if (data == null && !allowNullData) {
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(responseCode, "API返回数据为空: ${responseWrapper.errMessage}"))
            )
        }

        // The cache holds the decoded data in a CacheWrapper (the form NetworkCache.load reads),
        // and only after it decoded successfully.
        if (useCache) {
            // The stored timestamp is the time of saving. When allowNullData is set, data may be
            // null here.
            saveCacheText(cacheKey, NetworkCache.json.encodeToString(NetworkCache.CacheWrapper(data, System.currentTimeMillis(), expireMillis)))
        }

        // The cast is unchecked, so an allowed null is returned as Success(null).
        InterceptorManager.didReceive(NetResult.Success(data as T))
    } catch (e: SocketTimeoutException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
    } catch (e: UnknownHostException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: ConnectException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: SSLHandshakeException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: SSLPeerUnverifiedException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: IOException) {
        // The specific IOException subclasses above must stay before this catch. Other
        // IOExceptions, including a failed cache write after a good response, become Unknown.
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
