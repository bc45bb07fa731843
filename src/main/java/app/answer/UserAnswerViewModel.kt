package app.answer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.data.local.UserAnswerRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class UserAnswerViewModel(application: Application) : AndroidViewModel(application) {

    private val dataStore = DataStoreManager(application)
    private val userAnswerRepository = UserAnswerRepository.getInstance(application)

    /**
     * Starts at 1, so runSelectedTask takes the load branch until mode is changed.
     */
    private val mode = MutableStateFlow(1)

    private val pageState = MutableStateFlow<List<PageDetail.Data.Question.Exam>>(emptyList())
    /**
     * Callers get a read-only view, so only this view model can change the list.
     */
    val pageStateFlow = pageState.asStateFlow()

    private val answerState = MutableStateFlow<List<UserAnswerViewModel>>(emptyList())
    val answerStateFlow = answerState.asStateFlow()

    private val currentIndex = MutableStateFlow(1)
    private val lastIndex = MutableStateFlow(1)

    private val loading = MutableStateFlow(true)

    private val finished = MutableStateFlow(true)

    private val busy = MutableStateFlow(false)
    val busyFlow = busy.asStateFlow()

    private val dirty = MutableStateFlow(false)
    val dirtyFlow = dirty.asStateFlow()

    private val errorMessage = MutableStateFlow<String?>(null)
    val errorMessageFlow = errorMessage.asStateFlow()

    private val selectedAnswer = MutableStateFlow<String?>(null)
    val selectedAnswerFlow = selectedAnswer.asStateFlow()

    private val submitted = MutableStateFlow(false)
    val submittedFlow = submitted.asStateFlow()

    private val filter = MutableStateFlow<Set<String>>(emptySet())
    val filterFlow = filter.asStateFlow()

    private val sort = MutableStateFlow<Set<SortType>>(emptySet())
    val sortFlow = sort.asStateFlow()

    private val visible = MutableStateFlow(false)
    val visibleFlow = visible.asStateFlow()

    private val maxItems = 10

    fun saveAnswers(
        showLoading: Boolean,
    ) {
        // The call returns without waiting, and the coroutine is cancelled when this view model is
        // cleared.
        viewModelScope.launch {

        }
    }

    fun loadAnswers(
        showLoading: Boolean,
    ) {
        viewModelScope.launch {

        }
    }

    // Mode 1 loads answers, any other mode saves them
    fun runSelectedTask() {
        if (mode.value == 1) {
            // Both branches pass true, so a task started here always asks for the loading
            // indicator.
            loadAnswers(true)
        } else {
            saveAnswers(true)
        }
    }

}
