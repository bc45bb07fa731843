/*
 * Sends an OkHttp request on the manager's client and turns the reply into a typed NetResult. The
 * body is read as text, and HTTP errors are reduced to a short message. Text that is not a JSON
 * object or array is decrypted with AESCrypto. The result is then decoded as a NetworkResponse
 * envelope and checked for its success flag and its data. Data that arrives may be written to the
 * on-disk NetworkCache. Every result, success or failure, including the mapped I/O exceptions,
 * goes out through InterceptorManager.didReceive.
 */
package app.network.request3

import cn.garsatro.cskg.features.memoryCard.EbbReviewTaskVO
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
import kotlinx.serialization.decodeFromString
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

/**
 * The function is inline with a reified T, so T::class and serializer<T>() resolve at each call
 * site. cacheKey and cacheExpirySec are used only when useCache is true.
 */
suspend inline fun <reified T : Any> NetworkManager.request(
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheExpirySec: Long,
    allowEmptyData: Boolean
): NetResult<T> {
    try {
        val resp = client.newCall(request).await()
        val code = resp.code
        // A missing body becomes an empty string, so the checks below never see null.
        val bodyStr = resp.body?.string() ?: ""

        if (!resp.isSuccessful) {
            // A blank body falls back to the HTTP status text. Otherwise errMessage is tried, then
            // message, skipping JSON null values and stripping quotes from strings. Failing both,
            // or on a parse error, the first 200 characters of the body are used.
            val msgClean = if (bodyStr.isBlank()) resp.message else {
                try {
                    (json.parseToJsonElement(bodyStr) as? JsonObject)?.let {
                        it["errMessage"]?.takeIf { e -> e !is JsonNull }?.toString()?.trim('"') ?: it["message"]?.takeIf { e -> e !is JsonNull }?.toString()?.trim('"')
                        ?: bodyStr.take(200)
                    } ?: bodyStr.take(200)
                } catch (e: Exception) { bodyStr.take(200) }
            }
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $msgClean")) as NetResult<T>)
        }

        var content = bodyStr.trim()
        // Removes one pair of surrounding quotes, so a body of "\"abc\"" becomes abc before the
        // encryption check.
        if (content.startsWith("\"") && content.endsWith("\"")) content = content.substring(1, content.length - 1)

        // Bodies that are not plain JSON are AES-encrypted
        if (!(content.startsWith("{") || content.startsWith("["))) {
            // A CryptoError is reported as a ServerError with code 500, while any other decrypt
            // failure becomes DecodingFailed.
            try {
                val decrypted = AESCrypto.decrypt(content)
                content = String(decrypted)
            } catch (e: CryptoError) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")) as NetResult<T>)
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed) as NetResult<T>)
            }
        }

        val response: NetworkResponse<T> = try {
            json.decodeFromString<NetworkResponse<T>>(content)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed) as NetResult<T>)
        }

        // errCode may be a number or a string, so both 401 and "401" yield 401. A missing or
        // non-numeric value falls back to 500.
        val errCodeParsed = (response.errCode as? JsonPrimitive)?.content?.toIntOrNull()
        val errCode = errCodeParsed ?: 500

        if (!response.success) {
            val err = NetResult.Failure(NetworkError.ServerError(errCode, response.errMessage ?: "未知错误")) as NetResult<T>
            return InterceptorManager.didReceive(err)
        }

        val data = response.data
        if (data == null) {
            // A null payload counts as success only for Unit, which yields Unit, or for Boolean,
            // which yields true. Any other T still fails, even when empty data is allowed.
            if (allowEmptyData) {
                @Suppress("UNCHECKED_CAST")
                val empty = when (T::class) {
                    Unit::class -> Unit as T
                    Boolean::class -> true as T
                    else -> return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(errCode, "业务错误：无返回数据")) as NetResult<T>)
                }
                return InterceptorManager.didReceive(NetResult.Success(empty))
            } else return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(errCode, "业务错误：无返回数据")) as NetResult<T>)
        }

        if (useCache) {
            // Initialisation is done before fileFor is used to pick the cache file.
            NetworkCache.ensureInit()
            try {
                // The wrapper stores the current time in milliseconds together with the expiry in
                // seconds, for later expiry checks.
                val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheExpirySec)
                val wrapperStr = NetworkCache.json.encodeToString(NetworkCache.CacheWrapper.serializer(serializer<T>()), wrapper)
                withContext(Dispatchers.IO) { NetworkCache.fileFor(cacheKey).writeText(wrapperStr) }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {}
        }

        return InterceptorManager.didReceive(NetResult.Success(data))
    } catch (e: SocketTimeoutException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout) as NetResult<T>)
    } catch (e: UnknownHostException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable) as NetResult<T>)
    } catch (e: ConnectException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable) as NetResult<T>)
    } catch (e: SSLHandshakeException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)) as NetResult<T>)
    } catch (e: SSLPeerUnverifiedException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)) as NetResult<T>)
    } catch (e: IOException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)) as NetResult<T>)
    }
}
