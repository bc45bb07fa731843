/*
 * Holds paged exam-log lists and loading status as StateFlows for a UI. A fetch coroutine builds a
 * page request from the stored bank selection, posts it through NetworkManager, then replaces or
 * appends the returned items. The busy, dirty and errorMessage flags frame each request.
 * runSelectedTask picks one of two loaders by mode, and onItemsDeleted reruns it.
 */
package app.answer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.data.local.UserAnswerRepository
import cn.garsatro.cskg.features.history.ExamLogItem
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class UserAnswerViewModel(application: Application) : AndroidViewModel(application) {

    val dataStoreManager = DataStoreManager(application)
    val userAnswerRepository = UserAnswerRepository.getInstance(application)

    val mode = MutableStateFlow(1)

    val pageState = MutableStateFlow<List<ExamLogItem>>(emptyList())
    val pageStateFlow = pageState.asStateFlow()

    val answerState = MutableStateFlow<List<ExamLogItem>>(emptyList())
    val answerStateFlow = answerState.asStateFlow()

    val currentIndex = MutableStateFlow(1)
    /**
     * Sent as the "current" page number; a showLoading fetch resets it to 1.
     */
    val lastIndex = MutableStateFlow(1)

    val loading = MutableStateFlow(true)

    /**
     * After each successful fetch this is true only if the page returned items, so an empty page
     * marks the end of the list.
     */
    val finished = MutableStateFlow(true)

    val busy = MutableStateFlow(false)
    val busyFlow = busy.asStateFlow()

    val dirty = MutableStateFlow(false)
    val dirtyFlow = dirty.asStateFlow()

    val errorMessage = MutableStateFlow<String?>(null)
    val errorMessageFlow = errorMessage.asStateFlow()

    val selectedAnswer = MutableStateFlow<Pair<String, String>?>(null)
    val selectedAnswerFlow = selectedAnswer.asStateFlow()

    val submitted = MutableStateFlow(false)
    val submittedFlow = submitted.asStateFlow()

    val filter = MutableStateFlow<Set<String>>(emptySet())
    val filterFlow = filter.asStateFlow()

    val sort = MutableStateFlow<Set<String>>(emptySet())
    val sortFlow = sort.asStateFlow()

    val visible = MutableStateFlow(false)
    val visibleFlow = visible.asStateFlow()

    /**
     * Sent as pageSize with each request.
     */
    val maxItems = 10

    /** Loads the exam tab (examType "2") into answerState; showLoading restarts from page 1. */
    fun saveAnswers(
        showLoading: Boolean,
    ) {
        viewModelScope.launch {
            // A full reload sets busy and restarts at page 1, while a refresh without it sets
            // dirty instead and keeps the list for appending.
            if (showLoading) {
                busy.value = true
                lastIndex.value = 1
                finished.value = true
            } else {
                dirty.value = true
            }
            // Clearing the old error first means the UI shows only this attempt's failure.
            errorMessage.value = null
            try {
                // If selectedBankFlow's first value is null, the fixed id "301" is sent instead.
                val body = mapOf(
                    "current" to lastIndex.value,
                    "examBankId" to (dataStoreManager.selectedBankFlow.first()?.id ?: "301"),
                    "pageSize" to maxItems,
                    "examType" to "2"
                )
                when (val result = NetworkManager.shared.post<List<ExamLogItem>>("/userExam/getUserExamLogList", body)) {
                    is NetResult.Success -> {
                        // Example: with 10 items held, a page of 10 more gives 20, while a reload
                        // keeps only the new 10.
                        answerState.value = if (showLoading) result.data else answerState.value + result.data
                        finished.value = result.data.isNotEmpty()
                    }
                    is NetResult.Failure -> errorMessage.value = result.error.localizedDescription
                }
            } catch (e: CancellationException) {
                // Rethrowing keeps viewModelScope cancellation from being shown as a load error.
                throw e
            } catch (e: Exception) {
                errorMessage.value = e.message ?: "加载失败"
            } finally {
                // Both flags are cleared on success, failure, exception or cancellation.
                busy.value = false
                dirty.value = false
            }
        }
    }

    fun loadAnswers(
        showLoading: Boolean,
    ) {
        viewModelScope.launch {
            // Builds LoadPracticeHistory from the flag and this ViewModel, then invokes it inside
            // viewModelScope.
            LoadPracticeHistory(showLoading, this@UserAnswerViewModel)()
        }
    }

    // Mode 1 loads answers, any other mode saves them
    fun runSelectedTask() {
        if (mode.value == 1) {
            loadAnswers(true)
        } else {
            saveAnswers(true)
        }
    }

    /** After a delete the server's pages have shifted: the current tab is loaded again from page 1. */
    fun onItemsDeleted() = runSelectedTask()

}
