/*
 * Fetches one page of practice exam logs with a JSON POST and writes the result into the view
 * model's state. A forced refresh resets the page index to 1 and replaces the list, while a normal
 * load appends to it. Busy or dirty is raised during the load, and both are cleared in finally
 * whatever the outcome. Failures go to errorMessage, and cancellation is rethrown.
 */
package app.answer

import cn.garsatro.cskg.features.history.ExamLogItem
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class LoadPracticeHistory(
    private val forceRefresh: Boolean,
    private val viewModel: UserAnswerViewModel
) {
    suspend operator fun invoke() {
        try {
            if (forceRefresh) {
                viewModel.busy.value = true
                viewModel.currentIndex.value = 1
                viewModel.loading.value = true
            } else {
                viewModel.dirty.value = true
            }
            viewModel.errorMessage.value = null

            // Reads only the current selected bank; with no bank, the request falls back to the
            // fixed id "301".
            val bank = viewModel.dataStoreManager.selectedBankFlow.first()
            // currentIndex is sent as it stands, because this class only ever sets it to 1 and
            // never advances it.
            val parameters = mapOf(
                "current" to viewModel.currentIndex.value,
                "examBankId" to (bank?.id ?: "301"),
                "pageSize" to viewModel.maxItems,
                "examType" to "1"
            )

            val manager = NetworkManager.shared
            var url: String? = manager.buildFullUrl("/userExam/getUserExamLogList".trim())
            val method = "POST".uppercase(Locale.ROOT)
            if (method == "GET") {
                url = manager.buildUrlWithQuery(url!!, parameters)
            }

            val request: NetResult<List<ExamLogItem>> = if (url == null) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
            } else {
                val builder = Request.Builder().url(url)
                // Parameters travel in the JSON body, and an empty object is sent if they cannot
                // be converted.
                val body = parameters.toJsonObject()?.toString() ?: "{}"
                builder.method("POST", body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                // Shared headers are set before the builder is handed to willSend.
                for ((key, value) in manager.allHeaders) {
                    builder.header(key, value)
                }
                InterceptorManager.willSend(builder)
                val httpRequest = builder.build()
                // Cache key built from method, url and the sorted parameters; caching itself is off here.
                val cacheKey = "POST_" + url + "_" + parameters.stableKey()
                // The network call runs on the IO dispatcher, off the calling thread.
                withContext(Dispatchers.IO) {
                    manager.execute<List<ExamLogItem>>(httpRequest, false, cacheKey, -1L, false)
                }
            }

            when (request) {
                is NetResult.Failure -> {
                    viewModel.errorMessage.value = request.error.localizedDescription
                    // The existing list is kept, and finally still clears busy and dirty.
                    return
                }
                is NetResult.Success -> {
                    val resp = request.data
                    if (forceRefresh) {
                        // For example, with 20 items already loaded and a page of 20, appending
                        // gives 40, while a refresh leaves only the new 20.
                        viewModel.pageState.value = resp
                    } else {
                        viewModel.pageState.value += resp
                    }
                    // An empty page, such as a last page with 0 items, sets loading to false.
                    viewModel.loading.value = resp.isNotEmpty()
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not turned into an error message by the general
            // catch.
            throw e
        } catch (e: Exception) {
            viewModel.errorMessage.value = e.message ?: "加载失败"
        } finally {
            viewModel.busy.value = false
            viewModel.dirty.value = false
        }
    }
}
