package app.answer

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import agreement.ViewActionHandler
import app.network.request2.FusionManager
import kotlinx.coroutines.CoroutineScope

/** The history screen's actions on its view model; page 0 is the practice tab, page 1 the paper tab. */
class HistoryCallbacks(val viewModel: UserAnswerViewModel) {
    fun deleteSelected(context: Context) {
        ViewActionHandler(1, viewModel, context).invoke()
    }

    /** Asks for the page after the last one loaded. */
    fun loadMore(page: Int) {
        if (page == 0) {
            viewModel.currentIndex.value += 1
            viewModel.loadAnswers(false)
        } else {
            viewModel.lastIndex.value += 1
            viewModel.saveAnswers(false)
        }
    }

    fun retry() = viewModel.runSelectedTask()
}

/** The error button: a 401 asks for login, anything else reloads. */
internal class BankClickHandler(
    private val is401: Boolean,
    private val activity: Activity,
    private val callbacks: HistoryCallbacks,
) : () -> Unit {
    override fun invoke() {
        if (is401) FusionManager.getInstance().onDismiss?.invoke() else callbacks.retry()
    }
}

/** Toggles edit mode; leaving it clears both tabs' selections. */
internal class DraftPointerInputLambda(private val viewModel: UserAnswerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.submitted.value = !viewModel.submitted.value
        if (!viewModel.submitted.value) {
            viewModel.filter.value = emptySet()
            viewModel.sort.value = emptySet()
        }
    }
}

/** The pager's page count: 练习 and 试卷. */
internal fun ComposableLambdas2(): Int = 2

internal fun isSelectionMode(state: State<Boolean>): Boolean = state.value

/** The page shown picks the tab (page 0: mode 1, practice; page 1: mode 2, papers); a tab not yet loaded is loaded. */
internal fun PagerScrollEffect(viewModel: UserAnswerViewModel, pagerState: PagerState, page: Int) {
    viewModel.mode.value = if (page == 0) 1 else 2
    val list = if (page == 0) viewModel.pageState.value else viewModel.answerState.value
    if (list.isEmpty()) viewModel.runSelectedTask()
}

/** Coming back to the screen (e.g. from a continued exam) reloads the current tab. */
internal fun ResumeStateEffect(viewModel: UserAnswerViewModel, state: Lifecycle.State, wasResumed: MutableState<Boolean>) {
    if (state != Lifecycle.State.RESUMED) return
    if (wasResumed.value) viewModel.runSelectedTask() else wasResumed.value = true
}

/** An unfinished log chosen in the list is handed on once, then cleared. */
internal fun SelectedAnswerEffect(
    selected: Pair<String, String>?,
    onAnswerSelected: (String, String) -> Unit,
    viewModel: UserAnswerViewModel,
) {
    if (selected == null) return
    viewModel.selectedAnswer.value = null
    onAnswerSelected(selected.first, selected.second)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HistoryTopBarContent(
    viewModel: UserAnswerViewModel,
    pagerState: PagerState,
    submitted: Boolean,
    coroutineScope: CoroutineScope,
    onBack: () -> Unit,
    isSelectAll: MutableState<Boolean>,
) {
    val editing = viewModel.submittedFlow.collectAsState()
    TopAppBar(
        title = { TabRowContent(pagerState, editing, coroutineScope) },
        navigationIcon = { IconButton(onClick = onBack, content = HistoryScreenLambdas.backIcon) },
        actions = { TopAppBarActionsLambda(viewModel, editing)(this) },
    )
}
