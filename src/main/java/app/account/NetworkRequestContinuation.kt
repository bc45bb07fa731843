/*
 * Runs one OkHttp request and turns its outcome into a NetResult<LoginModel>, passing each result
 * it returns through InterceptorManager.didReceive. The body is read as text, stripped of one pair
 * of surrounding quotes, decrypted with AESCrypto unless it already starts like JSON, then decoded
 * as a NetworkResponse envelope. A non-2xx status, a failed decrypt or decode, an unsuccessful
 * envelope, or missing data becomes a Failure. Otherwise the data may be written to NetworkCache
 * under cacheKey before Success is returned. I/O exceptions are mapped to NetworkError kinds by
 * the outer catches.
 */
package app.account

import cn.garsatro.cskg.data.LoginModel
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
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.Request

internal suspend inline fun executeRequest(
    networkManager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheDuration: Long,
    emptyDataAsSuccess: Boolean
): NetResult<LoginModel> {
    // The catches below are ordered from specific to general: each named exception is an
    // IOException subtype, so it must come before the final IOException catch. Exceptions of other
    // types propagate to the caller.
    return try {
        val response = networkManager.client.newCall(request).await()
        val statusCode = response.code
        // The body is read once here; a null body becomes an empty string for both the error path
        // and the decoding path.
        val raw = response.body?.string() ?: ""
        if (!response.isSuccessful) {
                // The message is the HTTP reason phrase for a blank body. Otherwise it is
                // errMessage, then message, from a JSON object body with the quotes of its JSON
                // form trimmed. Example: {"errMessage":"x"} yields "x". A non-object or unparsable
                // body falls back to its first 200 characters.
                return InterceptorManager.didReceive( NetResult.Failure(NetworkError.ServerError(statusCode, "HTTP错误($statusCode): ${
                    if (raw.isBlank()) {
                        response.message
                    } else {
                        try {
                            val obj = (networkManager.json.parseToJsonElement(raw) as? JsonObject)
                            obj?.get("errMessage")?.toString()?.trim('"')
                                ?: obj?.get(
                                    "message"
                                )?.toString()?.trim('"')
                            ?: raw.take(200)
                        } catch (_: Exception) {
                            raw.take(200)
                        }
                    }
                }"))
            )
        }

        var jsonString = raw.trim()
        if (jsonString.startsWith("\"") && jsonString.endsWith("\"")) {
            jsonString = jsonString.substring(1, jsonString.length - 1)
        }
        // Only the first character is checked; anything not starting with { or [ is treated as
        // ciphertext.
        val isAlreadyPlainJson = jsonString.startsWith("{") || jsonString.startsWith("[")
        if (!isAlreadyPlainJson) {
            try {
                val decryptedBytes = AESCrypto.decrypt(jsonString)
                // The decrypted bytes are decoded with the platform default charset.
                jsonString = String(decryptedBytes)
            } catch (e: CryptoError) {
                // CryptoError maps to status 500 with its message; any other decrypt exception
                // maps to DecodingFailed.
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")))
            } catch (_: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }
        val envelope = try {
            networkManager.json.decodeFromString(
                NetworkResponse.serializer(LoginModel.serializer()),
                jsonString
            )
        } catch (_: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }


        // 校验envelope.success
        val code = (envelope.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
        // The errCode is read before the success check so both failure branches share it. Example:
        // a string primitive "1003" gives 1003, while a missing, non-primitive or non-numeric
        // errCode gives 500.
        if (!envelope.success) {
            return InterceptorManager.didReceive( NetResult.Failure(NetworkError.ServerError(code, envelope.errMessage ?: "未知错误")))
        }
        val data = envelope.data
        if (data == null) {
            if (emptyDataAsSuccess) {
                // Only Boolean and Unit results can stand in for missing data; any other type fails the cast
                val type: KClass<*> = LoginModel::class
                @Suppress("CAST_NEVER_SUCCEEDS")
                val unit: LoginModel = when (type) {
                    Boolean::class -> true as LoginModel
                    Unit::class -> Unit as LoginModel
                    else -> null as LoginModel
                }
                return InterceptorManager.didReceive( NetResult.Success(unit))
            }
            // Without emptyDataAsSuccess, a null data field fails even when the envelope reports
            // success.
            return InterceptorManager.didReceive( NetResult.Failure(NetworkError.ServerError(code, "业务错误：无返回数据")))
        }
        // 缓存写入
        if (useCache) {
            // The cache must be initialised before its json and fileFor are used.
            NetworkCache.ensureInit()
            try {
                val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheDuration)
                val text = NetworkCache.json.encodeToString(NetworkCache.CacheWrapper.serializer(LoginModel.serializer()), wrapper)
                withContext(Dispatchers.IO) {
                    // The file write runs on the IO dispatcher and replaces any earlier entry for
                    // the same key.
                    NetworkCache.fileFor(cacheKey).writeText(text)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the catch-all below cannot swallow it. Any other
                // cache failure is ignored, so the request still returns Success.
                throw e
            } catch (_: Exception) {
            }
        }
        InterceptorManager.didReceive( NetResult.Success(data))
    } catch (_: SocketTimeoutException) {
        InterceptorManager.didReceive( NetResult.Failure(NetworkError.Timeout))
    } catch (_: UnknownHostException) {
        // Both an unknown host and a refused connection report NetworkUnavailable.
        InterceptorManager.didReceive( NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (_: ConnectException) {
        InterceptorManager.didReceive( NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: SSLHandshakeException) {
        InterceptorManager.didReceive( NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: SSLPeerUnverifiedException) {
        InterceptorManager.didReceive( NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: IOException) {
        // Any remaining IOException, including a failure while reading the body, becomes Unknown.
        InterceptorManager.didReceive( NetResult.Failure(NetworkError.Unknown(e)))
    }
}
