/*
 * Fetches the first page of wrong questions for the selected bank and menu, then publishes the
 * outcome to the view model and the callbacks. load() builds a JSON POST request from the bank id,
 * page size and menu id, runs it through sendRequest(), and writes the returned NetResult into
 * wrongQuestions or errorMessage. sendRequest() performs the HTTP call on the IO dispatcher,
 * unwraps and, if needed, decrypts the body, decodes it as a NetworkResponse envelope, and passes
 * every result it returns through InterceptorManager.didReceive. isLoading is set at the start of
 * load() and reset in its finally block.
 */
package app.wrong

import cn.garsatro.cskg.features.practice.Detail.QuestionData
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
import kotlinx.serialization.SerializationException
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
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * 加载当前题库的错题列表，结果写入 [WrongQuestionViewModel] 并通过回调通知
 */
class WrongQuestionsLoader(
    private val viewModel: WrongQuestionViewModel,
    private val pageSize: Int,
    private val menuId: String,
    private val onSuccess: (QuestionData?) -> Unit,
    private val onError: (String) -> Unit
) {
    /**
     * Clears any previous error before the request, so a stale message never sits beside new data.
     * Exceptions not turned into a NetResult by sendRequest() land in the catch below and are
     * reported the same way as a failed result.
     */
    suspend fun load() {
        try {
            viewModel.isLoading.value = true
            viewModel.errorMessage.value = null

            // Takes only the current value of the selected-bank flow. When no bank is selected,
            // the fixed id shown here is sent instead.
            val bankId = viewModel.bankRepository.selectedBankFlow.first()?.id ?: "301"

            val manager = NetworkManager.shared
            val parameters = mapOf(
                "examBankId" to bankId,
                "current" to 1,
                "pageSize" to pageSize,
                "menuId" to menuId
            )
            var url: String? = manager.buildFullUrl("/userExam/getUserWrongQuestion".trim())
            if ("POST".uppercase() == "GET") {
                url = manager.buildUrlWithQuery(url!!, parameters)
            }

            // When no full URL can be built, no request is sent. The InvalidURL failure still goes
            // through didReceive, like every other result.
            val result = if (url == null) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
            } else {
                val builder = Request.Builder().url(url)
                // If the parameters cannot be turned into a JSON object, an empty object is sent
                // as the body.
                val body = parameters.toJsonObject()?.toString() ?: "{}"
                builder.method("POST", body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                // Shared headers are applied before willSend, so an interceptor sees them and can
                // replace them on the builder before build() freezes the request.
                for ((key, value) in manager.allHeaders) {
                    builder.header(key, value)
                }
                InterceptorManager.willSend(builder)
                val request = builder.build()
                val cacheKey = "POST_${url}_${parameters.stableKey()}"
                // 不写入缓存，也不接受空数据
                sendRequest(
                    manager = manager,
                    request = request,
                    useCache = false,
                    cacheKey = cacheKey,
                    cacheDuration = -1L,
                    allowEmptyData = false
                )
            }

            when (result) {
                is NetResult.Success -> {
                    viewModel.wrongQuestions.value = result.data
                    onSuccess(result.data)
                }

                is NetResult.Failure -> {
                    val msg = result.error.localizedDescription
                    viewModel.errorMessage.value = msg
                    onError(msg)
                }
            }
        } catch (e: Exception) {
            // Exceptions without a message fall back to the generic text.
            val msg = e.message ?: "加载失败"
            viewModel.errorMessage.value = msg
            onError(msg)
        } finally {
            viewModel.isLoading.value = false
        }
    }

    /**
     * Runs on Dispatchers.IO because the call and reading the body block. Only the exception types
     * caught at the end become failures; any other exception propagates to load().
     */
    private suspend fun sendRequest(
        manager: NetworkManager,
        request: Request,
        useCache: Boolean,
        cacheKey: String,
        cacheDuration: Long,
        allowEmptyData: Boolean
    ): NetResult<QuestionData> = withContext(Dispatchers.IO) {
        try {
            val response = manager.client.newCall(request).await()
            val code = response.code
            // The body can be read only once, so its text is kept for both the error path and the
            // success path.
            val bodyText = response.body?.string() ?: ""
            if (!response.isSuccessful) {
                val message = if (bodyText.isBlank()) {
                    response.message
                } else {
                    try {
                        val element = manager.json.parseToJsonElement(bodyText)
                        if (element is JsonObject) {
                            // A JsonPrimitive's toString() keeps its quotes, hence trim('"'). A
                            // null errMessage falls through to message, then to the first 200
                            // characters of the raw body.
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
                // Non-2xx responses stop here. For example, a 404 whose body is {"message":"not
                // found"} becomes ServerError(404, "HTTP错误(404): not found").
                return@withContext InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $message"))
                )
            }

            var payload = bodyText.trim()
            // Strips one pair of surrounding quotes, so a body sent as a JSON string such as
            // "\"abc\"" becomes abc before the JSON check below.
            if (payload.startsWith("\"") && payload.endsWith("\"")) {
                payload = payload.substring(1, payload.length - 1)
            }
            // 非 JSON 文本按加密数据处理
            if (!payload.startsWith("{") && !payload.startsWith("[")) {
                try {
                    // A CryptoError becomes ServerError 500 with its message. Any other failure
                    // here becomes DecodingFailed.
                    payload = String(AESCrypto.decrypt(payload), Charsets.UTF_8)
                } catch (e: CryptoError) {
                    return@withContext InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                    )
                } catch (e: Exception) {
                    return@withContext InterceptorManager.didReceive(
                        NetResult.Failure(NetworkError.DecodingFailed)
                    )
                }
            }

            // The payload must match the NetworkResponse envelope with a QuestionData data field.
            // Only SerializationException is mapped to DecodingFailed here.
            val networkResponse = try {
                manager.json.decodeFromString(NetworkResponse.serializer(QuestionData.serializer()), payload)
            } catch (e: SerializationException) {
                return@withContext InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }

            if (!networkResponse.success) {
                // errCode is used only when it is a primitive whose content parses as an Int. For
                // example, "403" gives 403, while "E1" or an object gives 500.
                val errorCode = (networkResponse.errCode as? JsonPrimitive)?.contentOrNull?.toIntOrNull() ?: 500
                return@withContext InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(errorCode, networkResponse.errMessage ?: "未知错误"))
                )
            }

            if (networkResponse.data == null) {
                if (allowEmptyData) {
                    val dataType: KClass<*> = QuestionData::class
                    val emptyData = when (dataType) {
                        Boolean::class -> true as QuestionData
                        Unit::class -> Unit as QuestionData
                        else -> null as QuestionData
                    }
                    return@withContext InterceptorManager.didReceive(NetResult.Success(emptyData))
                }
                // load() passes allowEmptyData = false, so a successful envelope without data
                // reaches this failure.
                val errorCode = (networkResponse.errCode as? JsonPrimitive)?.contentOrNull?.toIntOrNull() ?: 500
                return@withContext InterceptorManager.didReceive(
                    NetResult.Failure(NetworkError.ServerError(errorCode, "业务错误：无返回数据"))
                )
            }

            // Skipped for this loader, since load() passes useCache = false. When enabled, the
            // data, the current time and the duration are wrapped and written to the file for
            // cacheKey.
            if (useCache) {
                NetworkCache.ensureInit()
                try {
                    val wrapper = NetworkCache.CacheWrapper(
                        networkResponse.data,
                        System.currentTimeMillis(),
                        cacheDuration
                    )
                    val cacheJson = NetworkCache.json.encodeToString(
                        NetworkCache.CacheWrapper.serializer(QuestionData.serializer()),
                        wrapper
                    )
                    withContext(Dispatchers.IO) {
                        NetworkCache.fileFor(cacheKey).writeText(cacheJson)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // 缓存写入失败不影响请求结果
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
}
