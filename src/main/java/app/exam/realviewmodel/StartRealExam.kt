/*
 * Starts a real exam by posting the exam id and the selected bank id, running the call on the IO
 * dispatcher through a nested request runner, and passing the outcome to two callbacks. The runner
 * reads the body and strips surrounding quotes. It AES-decrypts any body that does not look like
 * JSON, decodes a RealExamData envelope and checks its success flag. Every result it returns,
 * success or failure, first goes through InterceptorManager.didReceive. On success the data is
 * stored in ExamResultHolder.result before the success callback gets the log id and name, so the
 * holder is already filled when that callback runs.
 */
package app.exam.realviewmodel

import cn.garsatro.cskg.features.real.RealExamData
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

internal class StartRealExam(
    private val viewModel: RealExamViewModel,
    private val examId: String,
    private val onSuccess: ExamSelectHandler,
    private val onError: ErrorStateUpdater,
) {
    suspend operator fun invoke() {
        val id = examId
        val handleExamSuccess = onSuccess
        val handleError = onError
        try {
            // An empty selected-bank flow or a null id falls back to the fixed bank id "301", so
            // params always carries both keys.
            val bankId = viewModel.dataStoreManager.selectedBankFlow.firstOrNull()?.id ?: "301"
            val params = mapOf("id" to id, "examBankId" to bankId)

            val url = "/exam/getRealExamDetailAndJoinExam"
            val fullUrl = NetworkManager.shared.buildFullUrl(url.trim())

            val method = "POST"
            // The method is fixed to POST, so isGet is false and finalUrl is fullUrl; the params
            // travel only in the JSON body, never in the query.
            val isGet = method.uppercase() == "GET"
            val finalUrl = if (isGet) {
                NetworkManager.shared.buildUrlWithQuery(fullUrl, params)
            } else {
                fullUrl
            }

            // A null URL skips the request entirely but still yields an InvalidURL failure passed
            // through the interceptor, so the error callback fires as for any other failure.
            val result: NetResult<*> = if (finalUrl == null) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
            } else {
                val builder = Request.Builder().url(finalUrl)

                // If the params cannot be turned into a JSON object, an empty object "{}" is sent
                // instead.
                val bodyJson = params.toJsonObject()?.toString() ?: "{}"
                val requestBody = bodyJson.toRequestBody("application/json; charset=utf-8".toMediaType())
                builder.method(method, requestBody)

                NetworkManager.shared.getAllHeaders().forEach { (key, value) ->
                    builder.header(key, value)
                }

                // willSend runs after the shared headers are set, so it receives the builder with
                // them already in place and can change them before build.
                InterceptorManager.willSend(builder)

                val request = builder.build()
                // The key joins method, URL and a stable form of the params, e.g. "POST_<full
                // url>_<params key>". Here it matters only to cache writes, which are off.
                val cacheKey = "${method.uppercase()}_${finalUrl}_${params.stableKey()}"

                withContext(Dispatchers.IO) {
                    NetworkRequest(manager = NetworkManager.shared, request = request, cacheEnabled = false, cacheKey = cacheKey, cacheTtl = -1L, allowNullData = false).invoke()
                }
            }

            when (result) {
                is NetResult.Success -> {
                    // The cast holds because the runner decodes only RealExamData into a Success.
                    val examDetail = result.data as RealExamData
                    ExamResultHolder.result = examDetail
                    handleExamSuccess.invoke(examDetail.userExamLogId, examDetail.name)
                }
                is NetResult.Failure -> {
                    handleError.invoke(result.error.localizedDescription)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine is not reported through the
            // error callback by the general catch below.
            throw e
        } catch (e: Exception) {
            // An exception without a message falls back to a fixed start-failed text.
            handleError.invoke(e.message ?: "开始考试失败")
        }
    }

    private class NetworkRequest(
        private val manager: NetworkManager,
        private val request: Request,
        private val cacheEnabled: Boolean,
        private val cacheKey: String,
        private val cacheTtl: Long,
        private val allowNullData: Boolean,
    ) {
        suspend operator fun invoke(): NetResult<*> {
            try {
                val response = manager.client.newCall(request).await()
                val code = response.code
                // The body is read in full before the status check, so error bodies can be parsed
                // by errorMessageOf; a missing body becomes an empty string.
                val bodyString = response.body?.string().orEmpty()

                if (!response.isSuccessful) {
                    // A blank error body uses the HTTP reason phrase instead, e.g. a 404 gives
                    // "HTTP错误(404): " followed by that phrase or the parsed message.
                    val msg = if (bodyString.isBlank()) response.message else errorMessageOf(bodyString)
                    val result = NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $msg"))
                    return InterceptorManager.didReceive(result)
                }

                var content = bodyString.trim()
                // The server may return the payload as a quoted JSON string, e.g. "\"abc\""
                // becomes abc before the format check.
                if (content.startsWith("\"") && content.endsWith("\"")) {
                    content = content.substring(1, content.length - 1)
                }

                // Any text not starting with { or [ is taken to be ciphertext. A CryptoError maps
                // to a 500 server error carrying its message, and any other decrypt exception maps
                // to DecodingFailed.
                val isLikelyPlainJson = content.startsWith("{") || content.startsWith("[")
                if (!isLikelyPlainJson) {
                    content = try {
                        AESCrypto.decrypt(content).toString(Charsets.UTF_8)
                    } catch (e: CryptoError) {
                        val result = NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                        return InterceptorManager.didReceive(result)
                    } catch (e: Exception) {
                        val result = NetResult.Failure(NetworkError.DecodingFailed)
                        return InterceptorManager.didReceive(result)
                    }
                }

                // Only SerializationException is mapped here; any other exception leaves this
                // method uncaught unless it is an IOException.
                val networkResponse = try {
                    manager.json.decodeFromString(NetworkResponse.serializer(RealExamData.serializer()), content)
                } catch (e: kotlinx.serialization.SerializationException) {
                    val result = NetResult.Failure(NetworkError.DecodingFailed)
                    return InterceptorManager.didReceive(result)
                }

                // A success flag that is false or absent both count as failure.
                if (networkResponse.success != true) {
                    // errCode becomes a number only when it is a primitive whose text parses as an
                    // Int, e.g. "403" gives 403; an object, a null or "E1" falls back to 500.
                    val serverCode = (networkResponse.errCode as? JsonPrimitive)?.contentOrNull?.toIntOrNull() ?: 500
                    val message = networkResponse.errMessage ?: "未知错误"
                    val result = NetResult.Failure(NetworkError.ServerError(serverCode, message))
                    return InterceptorManager.didReceive(result)
                }

                val data: RealExamData = networkResponse.data ?: if (allowNullData) {
                    null as RealExamData
                } else {
                    val serverCode = (networkResponse.errCode as? JsonPrimitive)?.contentOrNull?.toIntOrNull() ?: 500
                    val result = NetResult.Failure(NetworkError.ServerError(serverCode, "业务错误：无返回数据"))
                    return InterceptorManager.didReceive(result)
                }

                // When enabled, the data is wrapped with the current time and the TTL and written
                // to a file on the IO dispatcher. A failed write leaves the Success result
                // unchanged, but cancellation still propagates.
                if (cacheEnabled) {
                    NetworkCache.ensureInit()
                    try {
                        val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheTtl)
                        val text = NetworkCache.json.encodeToString(
                            NetworkCache.CacheWrapper.serializer(RealExamData.serializer()),
                            wrapper
                        )
                        withContext(Dispatchers.IO) {
                            CacheSave(cacheKey, text)()
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        // a failed cache write does not affect the result
                    }
                }

                val result = NetResult.Success(data)
                return InterceptorManager.didReceive(result)
            } catch (e: SocketTimeoutException) {
                val result = NetResult.Failure(NetworkError.Timeout)
                return InterceptorManager.didReceive(result)
            } catch (e: UnknownHostException) {
                val result = NetResult.Failure(NetworkError.NetworkUnavailable)
                return InterceptorManager.didReceive(result)
            } catch (e: ConnectException) {
                val result = NetResult.Failure(NetworkError.NetworkUnavailable)
                return InterceptorManager.didReceive(result)
            } catch (e: SSLHandshakeException) {
                val result = NetResult.Failure(NetworkError.SSLError(e))
                return InterceptorManager.didReceive(result)
            } catch (e: SSLPeerUnverifiedException) {
                val result = NetResult.Failure(NetworkError.SSLError(e))
                return InterceptorManager.didReceive(result)
            } catch (e: IOException) {
                val result = NetResult.Failure(NetworkError.Unknown(e))
                return InterceptorManager.didReceive(result)
            }
        }

        private class CacheSave(
            private val key: String,
            private val text: String,
        ) {
            operator fun invoke() {
                // writeText replaces any earlier content stored under the same key.
                NetworkCache.fileFor(key).writeText(text)
            }
        }

        private fun errorMessageOf(body: String): String {
            return try {
                val element = manager.json.parseToJsonElement(body)
                if (element is JsonObject) {
                    // errMessage is used unless it is missing or JSON null, then message; toString
                    // keeps JSON quotes, which trim removes, e.g. {"errMessage":"bad"} yields bad.
                    element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"') ?: element["message"]?.toString()?.trim('"') ?: body.take(200)
                } else {
                    // Bodies that are not a JSON object, or fail to parse, are cut to their first
                    // 200 characters.
                    body.take(200)
                }
            } catch (e: Exception) {
                body.take(200)
            }
        }
    }
}
