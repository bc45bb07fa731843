/*
 * Sends an OkHttp request from a coroutine and turns the reply into a NetResult<Boolean?>, passing
 * every outcome through InterceptorManager.didReceive before returning it. The body goes through
 * several steps: an HTTP status check, removal of outer quotes, AES decryption when it is not
 * plain JSON, decoding into a NetworkResponse envelope, then checks for business success and
 * missing data. When useCache is set, successful data is written to a cache file. Transport
 * exceptions are mapped to NetworkError kinds.
 */
package app.account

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
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

suspend fun NetworkManager.requestCoroutine(
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheTtl: Long,
    allowEmpty: Boolean
): NetResult<Boolean?> {
    return try {
        val response = client.newCall(request).await()
        val code = response.code
        val body = response.body?.string().orEmpty()

        if (!response.isSuccessful) {
            // A blank body falls back to the HTTP reason phrase. A JSON object uses errMessage,
            // then message, skipping JSON nulls and trimming quotes from the element's text.
            // Anything else uses the first 200 characters, so {"message":"bad"} yields bad.
            val errorMsg = if (body.isBlank()) response.message else {
                try {
                    val el = json.parseToJsonElement(body)
                    when (el) {
                        is JsonObject -> el["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: el["message"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: body.take(200)
                        else -> body.take(200)
                    }
                } catch (_: Exception) { body.take(200) }
            }
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $errorMsg")))
        }

        // Only one pair of outer quotes is removed, so a quoted payload such as "abc" becomes abc
        // before the JSON-or-encrypted check.
        val processed = body.trim().let { b ->
            if (b.startsWith("\"") && b.endsWith("\"")) b.substring(1, b.length - 1) else b
        }

        // A body that is not plain JSON arrives AES-encrypted
        val json = if (processed.startsWith("{") || processed.startsWith("[")) {
            processed
        } else {
            try {
                // A CryptoError becomes a ServerError with code 500, while any other exception
                // from this step becomes DecodingFailed.
                String(AESCrypto.decrypt(processed), Charsets.UTF_8)
            } catch (e: CryptoError) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")))
            } catch (_: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        val networkResponse = try {
            // this.json names the manager's decoder, because the local json now holds the response
            // text.
            this.json.decodeFromString(NetworkResponse.serializer(serializer<Boolean>()), json)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        if (!networkResponse.success) {
            // errCode is used only when it is a JSON primitive that parses as an int, so "401" or
            // 401 gives 401, while an object or "abc" falls back to 500.
            val serverCode = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(serverCode, networkResponse.errMessage ?: "未知错误")))
        }

        if (networkResponse.data == null) {
            if (allowEmpty) {
                // With allowEmpty, missing data is reported as Success(true), which callers cannot
                // tell apart from a real true.
                return InterceptorManager.didReceive(NetResult.Success(true))
            } else {
                val serverCode = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(serverCode, "业务错误：无返回数据")))
            }
        }

        // The cache is written only after a successful response with non-null data, and each entry
        // records the current time and cacheTtl. The file write runs on the IO dispatcher.
        if (useCache) {
            NetworkCache.ensureInit()
            // Cache write failures are ignored; the response is still delivered
            try {
                val wrapper = NetworkCache.CacheWrapper(networkResponse.data, System.currentTimeMillis(), cacheTtl)
                val text = NetworkCache.json.encodeToString(NetworkCache.CacheWrapper.serializer(serializer<Boolean>()), wrapper)
                withContext(Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(text)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine still stops instead of being swallowed
                // by the catch-all below.
                throw e
            } catch (_: Exception) {
            }
        }
        InterceptorManager.didReceive(NetResult.Success(networkResponse.data))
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
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
