/*
 * Runs one HTTP call and turns the outcome into a NetResult, which is handed to
 * InterceptorManager.didReceive on every return path. The body is checked for HTTP status,
 * decrypted when it is not plain JSON, and decoded into a NetworkResponse envelope. After that
 * come the business checks and an optional cache write. invokeSuspend wraps execute and maps
 * transport exceptions to failures. Exceptions that are not IOExceptions still propagate to the
 * caller.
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
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Request

/**
 * 网络请求协程 — 带加密/解密/缓存/拦截器的完整管线。
 *
 * 流程: 发送 → AES 解密 → 解析 NetworkResponse → 缓存 → 拦截器 → NetResult
 */
internal class RequestCoroutine(
    private val manager: NetworkManager,
    private val request: Request,
    private val cacheEnabled: Boolean,
    private val cacheKey: String,
    private val cacheTtl: Long,
    private val expectsVoid: Boolean,
) {
    /**
     * SocketTimeoutException and the SSL exceptions are IOException subclasses, so they must be
     * caught before the general IOException clause. Otherwise they would all end up as
     * NetworkError.Unknown.
     */
    suspend fun invokeSuspend(): Any {
        return try {
            execute()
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

    // ─── 主逻辑 ───

    private suspend fun execute(): Any {
        // Suspends until the OkHttp call completes, and throws the IO exceptions that
        // invokeSuspend maps.
        val response = manager.client.newCall(request).await()
        val statusCode = response.code
        // A missing body becomes an empty string, so the error branch below falls back to the HTTP
        // reason phrase.
        val rawData = response.body?.string() ?: ""

        // For a non-2xx status, a JSON error message from the body is preferred over the status
        // line's message.
        if (!response.isSuccessful) {
            // 尝试从 body 解析错误消息
            return if (rawData.isNotBlank()) {
                httpError(statusCode, parseErrorMessage(rawData))
            } else {
                httpError(statusCode, response.message)
            }
        }

        // ─── AES 解密管线 ───
        var text = rawData.trim()
        // Strips one pair of surrounding quotes, so "abc" in quotes becomes abc before the
        // plaintext check and decryption.
        if (text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length - 1)
        }

        // A leading brace or bracket is taken as plain JSON; any other text is passed to
        // AESCrypto.decrypt.
        if (text.startsWith("{") || text.startsWith("[")) {
            // 明文 JSON，无需解密
        } else {
            try {
                val decrypted = AESCrypto.decrypt(text)
                text = String(decrypted, Charsets.UTF_8)
            } catch (e: CryptoError) {
                // A CryptoError is reported as server error 500 with its message. Any other
                // decryption exception becomes DecodingFailed.
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")),
                )
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        // ─── 解析 NetworkResponse ───
        val netResp: NetworkResponse<Boolean> = try {
            // Decoding needs the success, errCode, errMessage and data fields of the envelope. A
            // schema mismatch ends as DecodingFailed.
            manager.json.decodeFromString(NetworkResponse.serializer(Boolean.serializer()), text)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        // ─── 业务错误 ───
        if (!netResp.success) {
            val code = serverErrorCode(netResp.errCode)
            val msg = netResp.errMessage ?: "未知错误"
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, msg)))
        }

        // An empty data field counts as success only for calls marked expectsVoid, which then
        // yield Success(true).
        if (netResp.data == null) {
            if (expectsVoid) {
                return InterceptorManager.didReceive(NetResult.Success(true))
            }
            val code = serverErrorCode(netResp.errCode)
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(code, "业务错误：无返回数据")),
            )
        }

        // ─── 缓存写入 ───
        if (cacheEnabled) {
            // The check above guarantees that data is non-null here.
            val data = netResp.data!!
            // The cache must be initialised before fileFor is asked for a file.
            NetworkCache.ensureInit()
            try {
                // Stores the write time and TTL next to the data, so a reader can judge expiry.
                val wrapper = NetworkCache.CacheWrapper(
                    data,
                    System.currentTimeMillis(),
                    cacheTtl,
                )
                val jsonStr = NetworkCache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(Boolean.serializer()),
                    wrapper,
                )
                withContext(Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(jsonStr)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that the catch-all below cannot swallow coroutine
                // cancellation.
                throw e
            } catch (_: Exception) {
                // 缓存写失败不阻塞主流程
            }
        }

        return InterceptorManager.didReceive(NetResult.Success(netResp.data!!))
    }

    // ─── 辅助方法 ───

    private fun serverErrorCode(errCode: JsonElement?): Int {
        // errCode 为 JSON 基本类型且内容可解析为整数时使用该值，否则为 500
        return if (errCode is JsonPrimitive) {
            // For example, "404" gives 404, while "E1" or JsonNull, whose content is "null", gives
            // 500.
            errCode.content.toIntOrNull() ?: 500
        } else {
            500
        }
    }

    private fun httpError(statusCode: Int, message: String?): Any {
        // A null message is interpolated as the text null. For example, 404 with "Not Found" gives
        // HTTP错误(404): Not Found.
        val msg = "HTTP错误($statusCode): $message"
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(statusCode, msg)))
    }

    private fun parseErrorMessage(body: String): String {
        return try {
            val element = manager.json.parseToJsonElement(body)
            if (element is JsonObject) {
                // With {"errMessage":"bad"}, toString yields the quoted "bad", and trim removes
                // the quotes. An explicit null errMessage falls through to message.
                element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                    ?: element["message"]?.toString()?.trim('"')
                    ?: body.take(200)
            } else body.take(200)
        } catch (_: Exception) {
            // A body that is not valid JSON is returned as its first 200 characters.
            body.take(200)
        }
    }
}
