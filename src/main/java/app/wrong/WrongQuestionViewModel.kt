package app.wrong

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.request2.FusionManager
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.practice.CardMenu
import cn.garsatro.cskg.features.practice.Detail.QuestionData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The wrong-question book: its menu tree (WrongMenuFetchJob) and the questions of one menu (WrongQuestionsLoader). */
class WrongQuestionViewModel(context: Context) : ViewModel() {
    val bankRepository = DataStoreManager(context)

    val menuFlow = MutableStateFlow<List<CardMenu>?>(null)
    val menus = menuFlow.asStateFlow()
    val loadingFlow = MutableStateFlow(false)
    val loading = loadingFlow.asStateFlow()
    val errorFlow = MutableStateFlow<String?>(null)
    val errorState = errorFlow.asStateFlow()

    val isLoading = MutableStateFlow(false)
    val errorMessage = MutableStateFlow<String?>(null)
    val wrongQuestions = MutableStateFlow<QuestionData?>(null)

    suspend fun getMenusWithErrorCallback(onError: (String) -> Unit, onVipRequired: () -> Unit) {
        WrongMenuFetchJob(this).fetchWrongQuestionMenu()
        errorFlow.value?.let(onError)
    }

    fun setErrorState(message: String) {
        errorFlow.value = message
    }

    /** A locked book asks for VIP the way locked exams do. */
    fun setVipRequired() {
        FusionManager.getInstance().observer?.invoke()
    }

    /** The error button: a 401 asks for login, anything else loads the menus again. */
    fun onErrorButtonClick(needLogin: Boolean, activity: Activity?) {
        if (needLogin) {
            FusionManager.getInstance().onDismiss?.invoke()
        } else {
            viewModelScope.launch { WrongMenuFetchJob(this@WrongQuestionViewModel).fetchWrongQuestionMenu() }
        }
    }

    /** Loads the menu's wrong questions (count questions, all of them) and hands them to onSuccess. */
    suspend fun getQuestions(count: Int, menuId: String, onSuccess: (QuestionData) -> Unit, onError: (String) -> Unit) {
        WrongQuestionsLoader(this, count, menuId, { data -> if (data != null) onSuccess(data) }, onError).load()
    }
}
