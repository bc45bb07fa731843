/*
 * Loads a paged list of real exam items for the bank chosen in DataStoreManager and exposes the
 * list, paging flags, loading flags and error text as StateFlows. loadRealExamList launches a
 * coroutine that reads the selected bank and posts a JSON body with page, bank id and page size.
 * The response then passes through a status check, quote stripping, AES decryption of non-JSON
 * text, decoding into a NetworkResponse envelope and business checks, and each failure becomes a
 * NetResult.Failure passed through InterceptorManager.didReceive. On success the coroutine
 * replaces or appends items and advances the page; on failure it publishes the error text. It
 * always clears both loading flags at the end.
 */
package app.exam.realviewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.real.RealExamItem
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
import java.util.Locale
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The private state flows below are written only inside coroutines that loadRealExamList starts in
 * viewModelScope.
 */
class RealExamViewModel(context: Context) : ViewModel() {

    /**
     * Supplies the selected bank whose id goes into every list request.
     */
    internal val dataStoreManager = DataStoreManager(context)

    private val _examItems = MutableStateFlow<List<RealExamItem>>(emptyList())
    val examItems: StateFlow<List<RealExamItem>> = _examItems.asStateFlow()

    /**
     * Holds the page a load-more will request. It starts at 1 and is set to requestPage + 1 after
     * each successful load, so a successful refresh leaves it at 2.
     */
    private val _page = MutableStateFlow(1)
    /**
     * Starts true and is set back to true when a refresh begins. After each success it becomes
     * whether the returned page had any items: a page of 3 items keeps it true, and an empty page
     * makes it false.
     */
    private val _hasMore = MutableStateFlow(true)
    val hasMore: StateFlow<Boolean> = _hasMore.asStateFlow()

    /**
     * Set only for a refresh, while loadingMore is set only for a load-more. The finally block
     * clears both, whichever one was raised.
     */
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _loadingMore = MutableStateFlow(false)
    val loadingMore: StateFlow<Boolean> = _loadingMore.asStateFlow()

    /**
     * Holds the failure description or exception message after a failed load, until the next load
     * clears it.
     */
    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    /**
     * Sent as pageSize in each request body; the code does not compare the number of returned
     * items with it.
     */
    private val pageSize = 10

    /**
     * Builds a StartRealExam from this view model and the two callbacks, then invokes it at once
     * and returns its result. Because it suspends, it must be called from a coroutine.
     */
    internal suspend fun startRealExam(examId: String, onExamSelected: ExamSelectHandler, onError: ErrorStateUpdater) =
        StartRealExam(this, examId, onExamSelected, onError)()

    /**
     * isRefresh true requests page 1 and replaces the list; false requests the stored page and
     * appends to the list. Each call launches its own coroutine in viewModelScope, so the work is
     * cancelled together with the view model.
     */
    fun loadRealExamList(isRefresh: Boolean) {
        viewModelScope.launch {
            try {
                // A refresh requests page 1 and re-enables paging before the request is built;
                // the page counter itself only moves once a page has loaded.
                val requestPage = if (isRefresh) 1 else _page.value
                if (isRefresh) {
                    _loading.value = true
                    _hasMore.value = true
                } else {
                    _loadingMore.value = true
                }
                // Cleared before the request, so an error left by an earlier failed load is not
                // shown during the new one.
                _errorMessage.value = null

                // 获取题库ID
                val bank = dataStoreManager.selectedBankFlow.first()
                // With no selected bank, the request uses the fixed id "301".
                val examBankId = bank?.id ?: "301"

                val manager = NetworkManager.shared
                val params = mapOf(
                    "current" to requestPage,
                    "examBankId" to examBankId,
                    "pageSize" to pageSize
                )
                // url is typed nullable; if it is null, the code returns an InvalidURL failure
                // below without making any network call.
                var url: String? = manager.buildFullUrl("/exam/getRealExamList".trim())
                val method = "POST".uppercase(Locale.ROOT)
                if (method == "GET") {
                    url = manager.buildUrlWithQuery(url!!, params)
                }

                val result: NetResult<List<RealExamItem>> = if (url == null) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
                } else {
                    val builder = Request.Builder().url(url)
                    // The params are serialised to a JSON object string, and if toJsonObject
                    // yields null the body becomes an empty object. A load-more on page 2 sends
                    // current 2, the bank id and pageSize 10.
                    val bodyJson = params.toJsonObject()?.toString() ?: "{}"
                    builder.method(
                        "POST",
                        bodyJson.toRequestBody("application/json; charset=utf-8".toMediaType())
                    )
                    // Shared headers are set before willSend, so the interceptor receives the
                    // builder with them already in place.
                    for ((key, value) in manager.allHeaders) {
                        builder.header(key, value)
                    }
                    InterceptorManager.willSend(builder)
                    val request = builder.build()
                    val cacheKey = "POST_" + url + "_" + params.stableKey()
                    val cacheDuration = -1L
                    val useCache = false
                    val allowEmptyData = false

                    // Network, decryption and decoding run on the IO dispatcher. The value each
                    // branch returns, through return@withContext or the final expression, becomes
                    // result.
                    withContext(Dispatchers.IO) {
                        try {
                            val response = manager.client.newCall(request).await()
                            val code = response.code
                            val bodyText = response.body?.string() ?: ""

                            if (!response.isSuccessful) {
                                // For a non-2xx status, the message comes from errMessage (skipped
                                // when it is JSON null), then from message, then from the first
                                // 200 characters of the body. The quotes that toString adds are
                                // trimmed, so a 400 with body {"errMessage":"bad bank"} gives
                                // "HTTP错误(400): bad bank".
                                val message = if (bodyText.isBlank()) {
                                    response.message
                                } else {
                                    try {
                                        val element = manager.json.parseToJsonElement(bodyText)
                                        if (element is JsonObject) {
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
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $message"))
                                )
                            }

                            // Trims the text, then removes one surrounding pair of quotes, so a
                            // body of "abc" with quotes reaches the JSON check as abc.
                            var text = bodyText.trim()
                            // 去掉包裹整个响应的引号
                            if (text.startsWith("\"") && text.endsWith("\"")) {
                                text = text.substring(1, text.length - 1)
                            }
                            // 非 JSON 内容视为加密数据
                            if (!text.startsWith("{") && !text.startsWith("[")) {
                                try {
                                    text = String(AESCrypto.decrypt(text), Charsets.UTF_8)
                                } catch (e: CryptoError) {
                                    return@withContext InterceptorManager.didReceive(
                                        NetResult.Failure(NetworkError.ServerError(500, "解密失败: " + e.message))
                                    )
                                } catch (e: Exception) {
                                    return@withContext InterceptorManager.didReceive(
                                        NetResult.Failure(NetworkError.DecodingFailed)
                                    )
                                }
                            }

                            // Only a SerializationException becomes DecodingFailed here. Other
                            // exceptions leave withContext and reach the outer catch, which shows
                            // their message.
                            val decoded = try {
                                manager.json.decodeFromString(
                                    NetworkResponse.serializer(ListSerializer(RealExamItem.serializer())),
                                    text
                                )
                            } catch (e: SerializationException) {
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.DecodingFailed)
                                )
                            }

                            // A false success flag becomes a ServerError. Its code is errCode
                            // parsed as an Int when errCode is a JSON primitive, and 500
                            // otherwise: errCode "404" or 404 gives 404, while "E1" or an object
                            // gives 500.
                            if (!decoded.success) {
                                val errorCode = (decoded.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.ServerError(errorCode, decoded.errMessage ?: "未知错误"))
                                )
                            }

                            // A successful envelope with null data is a failure here because
                            // allowEmptyData is false; it uses a fixed message and the same
                            // errCode parsing as above.
                            if (decoded.data == null) {
                                if (allowEmptyData) {
                                    return@withContext InterceptorManager.didReceive(
                                        NetResult.Success(null as List<RealExamItem>)
                                    )
                                }
                                val errorCode = (decoded.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.ServerError(errorCode, "业务错误：无返回数据"))
                                )
                            }

                            if (useCache) {
                                NetworkCache.ensureInit()
                                try {
                                    val wrapper = NetworkCache.CacheWrapper(
                                        decoded.data,
                                        System.currentTimeMillis(),
                                        cacheDuration
                                    )
                                    val cacheText = NetworkCache.json.encodeToString(
                                        NetworkCache.CacheWrapper.serializer(ListSerializer(RealExamItem.serializer())),
                                        wrapper
                                    )
                                    withContext(Dispatchers.IO) {
                                        NetworkCache.fileFor(cacheKey).writeText(cacheText)
                                    }
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (e: Exception) {
                                }
                            }

                            InterceptorManager.didReceive(NetResult.Success(decoded.data))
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

                when (result) {
                    is NetResult.Success -> {
                        // Only a Success branch touches the list, the page and hasMore.
                        val newItems = result.data
                        if (isRefresh) {
                            _examItems.value = newItems
                        } else {
                            // A load-more appends the new items to the current list, so 10 items
                            // shown plus 10 returned gives 20.
                            _examItems.value = _examItems.value + newItems
                        }
                        // The next load-more asks for the page after this one.
                        _page.value = requestPage + 1
                        // 通过返回条数判断是否还有更多
                        _hasMore.value = newItems.isNotEmpty()
                    }
                    is NetResult.Failure -> {
                        // On failure the list, page and hasMore keep their values, so the next
                        // load-more requests the same page again.
                        _errorMessage.value = result.error.localizedDescription
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so cancelling viewModelScope does not show up as a
                // load error.
                throw e
            } catch (e: Exception) {
                // Any other exception, such as one from reading the selected bank or from
                // decoding, shows its message, or a fixed text when the message is null.
                _errorMessage.value = e.message ?: "加载失败"
            } finally {
                // Runs after success, failure or cancellation, so neither loading flag stays set
                // once the coroutine ends.
                _loading.value = false
                _loadingMore.value = false
            }
        }
    }
}
