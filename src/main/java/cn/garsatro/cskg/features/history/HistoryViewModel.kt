/*
 * Loads the user's exam log list from the server one page at a time and holds the gathered items
 * in state flows. Each call to loadExamHistory launches a coroutine that reads the selected bank
 * id and builds a JSON POST request with the shared headers. It runs that request on the IO
 * dispatcher, then either replaces the list or appends the new items to it. The page counter moves
 * forward only after a successful response, so a failed call can be repeated for the same page.
 */
package cn.garsatro.cskg.features.history

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.data.DataStoreManager as BankDataStore
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class HistoryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Page size, sent as pageSize with each request.
     */
    private val maxItems = 10
    private val dataStoreManager = BankDataStore(application)
    private val answerState = MutableStateFlow<List<ExamLogItem>>(emptyList())
    /**
     * Next page number to request; a reset puts it back to 1.
     */
    private val lastIndex = MutableStateFlow(1)
    private val busy = MutableStateFlow(false)
    private val dirty = MutableStateFlow(false)
    private val finished = MutableStateFlow(false)
    private val errorMessage = MutableStateFlow<String?>(null)

    /**
     * With reset true, loading restarts from page 1 and the result replaces the list; otherwise
     * the next page is appended to the items already held.
     */
    fun loadExamHistory(reset: Boolean) {
        viewModelScope.launch {
            if (reset) {
                busy.value = true
                lastIndex.value = 1
                finished.value = true
            } else {
                dirty.value = true
            }
            errorMessage.value = null
            try {
                // When no bank is selected, the fixed id "301" is used.
                val examBankId = dataStoreManager.selectedBankFlow.first()?.id ?: "301"
                val manager = NetworkManager.shared
                val body = mapOf(
                    "current" to lastIndex.value,
                    "examBankId" to examBankId,
                    "pageSize" to maxItems,
                    "examType" to "2"
                )
                var url: String? = manager.buildFullUrl("/userExam/getUserExamLogList".trim())
                // The body is moved into the query string only for GET; this request is a POST, so
                // the URL carries no query.
                if ("POST".uppercase(Locale.ROOT) == "GET") {
                    url = manager.buildUrlWithQuery(url!!, body)
                }
                // POST request with a JSON body, the shared headers and no caching
                val result: NetResult<List<ExamLogItem>> = if (url == null) {
                    InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
                } else {
                    val builder = Request.Builder().url(url)
                    val json = body.toJsonObject().toString() ?: "{}"
                    builder.method("POST", json.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    for ((key, value) in manager.getAllHeaders()) {
                        builder.header(key, value)
                    }
                    InterceptorManager.willSend(builder)
                    val request = builder.build()
                    // The cache key combines the method, the URL and a stable key of the body, so
                    // page 2 and page 3 produce different keys.
                    val cacheKey = "POST_" + url + "_" + body.stableKey()
                    withContext(Dispatchers.IO) {
                        manager.execute<List<ExamLogItem>>(request, false, cacheKey, -1L, false)
                    }
                }
                when (result) {
                    is NetResult.Success -> {
                        val data = result.data
                        if (reset) {
                            answerState.value = data
                        } else {
                            val merged = mutableListOf<ExamLogItem>()
                            merged.addAll(answerState.value)
                            merged.addAll(data)
                            answerState.value = merged
                        }
                        // Advances only on success; for example, after page 1 loads, the next
                        // append asks for page 2.
                        lastIndex.value = lastIndex.value + 1
                        // An empty page sets finished to false, and a non-empty page sets it to
                        // true.
                        finished.value = data.isNotEmpty()
                    }
                    is NetResult.Failure -> {
                        errorMessage.value = result.error.localizedDescription
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the coroutine is not reported as a load error.
                throw e
            } catch (e: Exception) {
                // An exception with no message falls back to a fixed failure text.
                errorMessage.value = e.message ?: "加载失败"
            } finally {
                // Both flags are cleared here, so whichever one this call set is reset after
                // success, failure or an exception.
                busy.value = false
                dirty.value = false
            }
        }
    }
}
