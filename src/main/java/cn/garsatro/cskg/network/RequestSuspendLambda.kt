/*
 * Runs one HTTP request and turns its outcome into a NetResult, which is routed through
 * InterceptorManager.didReceive before it is returned. The body is read as text, stripped of
 * surrounding quotes, decrypted with AESCrypto when it does not start like JSON, and decoded as a
 * NetworkResponse envelope. Only its data field is returned on success. Non-success statuses,
 * decryption and decoding failures, and IO exceptions are each mapped to a NetworkError case.
 */
package cn.garsatro.cskg.network

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import okhttp3.Request

/** Performs [request] and maps its outcome to a [NetResult] passed through [InterceptorManager]. */
internal class RequestSuspendLambda<T>(
    private val manager: NetworkManager,
    private val request: Request,
    private val useCache: Boolean,
    private val cacheKey: String,
    private val expireMillis: Long,
    private val allowNullData: Boolean,
    private val dataSerializer: KSerializer<T>
) {
    /**
     * The outer handlers catch only IOException and its subclasses, and the specific types are
     * listed first so that they take precedence over the generic IOException case.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any? { return try {
        val response = manager.client.newCall(request).await()
        val code = response.code
        // The whole body is read into memory, and a missing body becomes an empty string.
        val text = response.body?.string().orEmpty()

        if (!response.isSuccessful) {
            // A blank error body falls back to the HTTP reason phrase; otherwise errorMessage
            // extracts a message from the body.
            val msg = if (text.isBlank()) response.message else errorMessage(text)
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $msg")))
        }

        var plainText = text.trim()
        // Strip surrounding quotes
        if (plainText.startsWith("\"") && plainText.endsWith("\"")) {
            // For example, a body of "\"abc\"" becomes abc.
            plainText = plainText.substring(1, plainText.length - 1)
        }
        // A body that is not JSON is decrypted first
        if (!plainText.startsWith("{") && !plainText.startsWith("[")) {
            plainText = try {
                String(AESCrypto.decrypt(plainText), Charsets.UTF_8)
            } catch (e: CryptoError) {
                // A CryptoError is reported as a server error with code 500 and its message; any
                // other decryption exception becomes DecodingFailed.
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")))
            } catch (_: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }
        val decoded = try {
            // The data field is decoded with the caller's serializer, using the manager's Json
            // configuration.
            manager.json.decodeFromString(NetworkResponse.serializer(dataSerializer), plainText)
        } catch (_: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }
        InterceptorManager.didReceive(NetResult.Success(decoded.data))
    } catch (_: SocketTimeoutException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
    } catch (_: UnknownHostException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: ConnectException) {
        // A refused connection is reported the same way as an unresolved host.
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: SSLHandshakeException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: SSLPeerUnverifiedException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: IOException) {
        // Any other IO failure is wrapped as Unknown with its cause.
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    } }

    /**
     * Uses errMessage when it is present and not JSON null, then message, and otherwise the first
     * 200 characters of the raw text. A body that is not an object, or cannot be parsed, also
     * falls back to the truncated text.
     */
    private fun errorMessage(text: String): String = try {
        val root = manager.json.parseToJsonElement(text)
        if (root is JsonObject) {
            // toString on a JSON string keeps its quotes, so trim removes them.
            root["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                ?: root["message"]?.toString()?.trim('"')
                ?: text.take(200)
        } else text.take(200)
    } catch (_: Exception) {
        text.take(200)
    }
}
