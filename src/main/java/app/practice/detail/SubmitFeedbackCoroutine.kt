/*
 * Sends a feedback report about a question to the server as a JSON POST and reports the outcome
 * through two callbacks. submitFeedback builds the URL, body and headers, lets
 * InterceptorManager.willSend adjust the request builder, then runs performRequest on the IO
 * dispatcher. performRequest turns the HTTP response into a NetResult<Boolean>. It maps
 * non-success statuses to ServerError, decrypts bodies that are not JSON, decodes the
 * NetworkResponse envelope and checks its success flag. Every result either function produces
 * passes through InterceptorManager.didReceive, and coroutine cancellation is rethrown rather than
 * reported.
 */
package app.practice.detail

import cn.garsatro.cskg.network.AESCrypto
import cn.garsatro.cskg.network.CryptoError
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.NetworkResponse
import cn.garsatro.cskg.network.await
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * A Success result calls onSubmit and a Failure calls onError with the error's
 * localizedDescription. Any other exception reaches onError with its message, or with the fixed
 * fallback text when the message is null.
 */
suspend fun submitFeedback(questionId: String, context: String, onSubmit: () -> Unit, onError: (String) -> Unit) {
    try {
        val endpoint = "/exam/reportQuestion"
        val manager = NetworkManager.shared
        val parameters = mapOf("questionId" to questionId, "context" to context)
        var url: String? = manager.buildFullUrl(endpoint.trim())
        if ("POST".uppercase() == "GET") {
            url = manager.buildUrlWithQuery(url!!, parameters)
        }
        val result: NetResult<Boolean> = if (url == null) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        } else {
            val builder = Request.Builder().url(url)
            // If toJsonObject yields null, an empty JSON object is sent, so the body is always
            // JSON.
            val body = parameters.toJsonObject()?.toString() ?: "{}"
            builder.method("POST", body.toRequestBody("application/json; charset=utf-8".toMediaType()))
            for ((name, value) in manager.allHeaders) {
                builder.header(name, value)
            }
            InterceptorManager.willSend(builder)
            val request = builder.build()
            // The key joins the method, the URL and the stableKey of the parameters. Caching is
            // off for this call, so the key is only passed through.
            val cacheKey = "POST_${url}_${parameters.stableKey()}"
            withContext(Dispatchers.IO) {
                // With allowEmptyData set to true, a successful envelope whose data is null still
                // counts as Success(true). The TTL of -1 only matters when saving to the cache.
                performRequest(manager, request, false, cacheKey, -1L, true)
            }
        }
        when (result) {
            is NetResult.Success -> onSubmit()
            is NetResult.Failure -> onError(result.error.localizedDescription)
        }
    } catch (e: CancellationException) {
        // Without this rethrow, the generic catch below would report cancellation to onError as a
        // failed submission.
        throw e
    } catch (e: Exception) {
        onError(e.message ?: "提交失败")
    }
}

private suspend fun performRequest(
    manager: NetworkManager,
    request: Request,
    saveToCache: Boolean,
    cacheKey: String,
    cacheTtl: Long,
    allowEmptyData: Boolean
): NetResult<Boolean> {
    try {
        val response = manager.client.newCall(request).await()
        val code = response.code
        // The body can be consumed only once, so it is read here and reused by both the error and
        // success paths. A missing body becomes an empty string.
        val bodyText = response.body?.string() ?: ""
        if (!response.isSuccessful) {
            val message = if (bodyText.isBlank()) {
                response.message
            } else {
                try {
                    // Message precedence is errMessage unless it is JSON null, then message, then
                    // the first 200 characters of the raw body. For example, a 400 response with
                    // {"message":"bad"} yields "HTTP错误(400): bad".
                    val element = manager.json.parseToJsonElement(bodyText)
                    if (element is JsonObject) {
                        // toString on a JSON string primitive keeps its quotes, and trim('"')
                        // removes them.
                        element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: element["message"]?.toString()?.trim('"')
                            ?: bodyText.take(200)
                    } else {
                        bodyText.take(200)
                    }
                } catch (e: Exception) {
                    bodyText.take(200)
                }
            }
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $message"))
            )
        }

        var text = bodyText.trim()
        // One pair of surrounding quotes is removed, so a body of "\"abc\"" becomes abc before the
        // JSON and decryption checks.
        if (text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length - 1)
        }
        // Bodies that aren't JSON are decrypted first
        if (!(text.startsWith("{") || text.startsWith("["))) {
            try {
                // The decrypted bytes are read as UTF-8 and then decoded as the JSON envelope
                // below.
                text = String(AESCrypto.decrypt(text), Charsets.UTF_8)
            } catch (e: CryptoError) {
                // A CryptoError keeps its message inside a 500 ServerError. Any other failure
                // during decryption becomes DecodingFailed.
                return InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                )
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        val decoded = try {
            manager.json.decodeFromString(NetworkResponse.serializer(Boolean.serializer()), text)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }
        if (!decoded.success) {
            // The errCode is used only when it is a JSON primitive with integer content, so 401 or
            // "401" both give 401. An absent, object or non-numeric code gives 500.
            val errorCode = (decoded.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errorCode, decoded.errMessage ?: "未知错误"))
            )
        }
        val data = decoded.data
        if (data == null) {
            if (allowEmptyData) {
                return InterceptorManager.didReceive(NetResult.Success(true))
            }
            val errorCode = (decoded.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errorCode, "业务错误：无返回数据"))
            )
        }
        // The cache file holds the data together with its timestamp and TTL. Write failures do not
        // change the Success result.
        if (saveToCache) {
            NetworkCache.ensureInit()
            try {
                val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheTtl)
                val cached = NetworkCache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(Boolean.serializer()),
                    wrapper
                )
                withContext(Dispatchers.IO) {
                    NetworkCache.fileFor(cacheKey).writeText(cached)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Cache write failures are ignored
            }
        }
        return InterceptorManager.didReceive(NetResult.Success(data))
    } catch (e: SocketTimeoutException) {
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
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
