/*
 * Draws one page of a two-page history pager, choosing between a centred spinner, an error column
 * with an action button, an empty placeholder, or the HistoryList. Page 0 reads the all-logs list
 * and its selection set, and every other page index reads the failed-logs list and set. Every
 * input is a State holder read inside invoke, so the page recomposes when loading, error, logs,
 * selection or multi-select change. The instance matches the HorizontalPager page-content
 * signature (PagerScope, Int).
 */
package app.answer

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.garsatro.cskg.features.history.ExamLogItem

/**
 * HorizontalPager 页内容 Composable：
 * 加载/错误/空/列表 的切换逻辑。
 */
internal typealias HistoryPagerPage = HistoryPagerContent

internal class HistoryPagerContent(
    private val selectionEnabled: State<Boolean>,
    private val historyState: HistoryCallbacks,
    private val onItemClick: (String) -> Unit,
    private val isLoading: State<Boolean>,
    private val errorMessage: State<String?>,
    private val activity: Activity,
    private val allLogs: State<List<ExamLogItem>>,
    private val failedLogs: State<List<ExamLogItem>>,
    private val allSelectedIds: State<Set<String>>,
    private val failedSelectedIds: State<Set<String>>,
    private val multiSelect: State<Boolean>
) : @Composable (PagerScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: PagerScope, page: Int) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Branch order sets priority: loading hides any error, and a non-null error hides the
            // list even if logs are present.
            when {
                isLoading.value -> {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
                errorMessage.value != null -> {
                    // True only when the message contains the literal "(401)", e.g. "Request
                    // failed (401)"; comparing to true turns a null into false.
                    val is401 = errorMessage.value?.contains("(401)") == true
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // For a 401 the text is left blank; otherwise the message is shown, and
                        // the elvis covers the value being null on this read.
                        Text(
                            text = if (is401) "" else errorMessage.value ?: "",
                            color = MaterialTheme.colorScheme.error
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // Both the click handler and the label receive is401, so the button's
                        // action and text follow the same flag; the handler also gets the activity
                        // and callbacks.
                        Button(
                            onClick = BankClickHandler(is401, activity, historyState),
                            content = { RetryLoginLabel(is401)(this) }
                        )
                    }
                }
                else -> {
                    // Index 0 selects all logs; any other index, not only 1, selects the failed
                    // logs.
                    val currentLogs = if (page == 0) allLogs.value else failedLogs.value
                    // An empty list shows a centred placeholder Text instead of HistoryList, so no
                    // load-more trigger exists on an empty page.
                    if (currentLogs.isEmpty()) {
                        Text(
                            text = "",
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyLarge
                        )
                    } else {
                        // The selection set is picked with the same page test as the logs, keeping
                        // list and selection from the same tab.
                        val currentSelectedIds = if (page == 0) allSelectedIds.value else failedSelectedIds.value
                        // Delegated read of multiSelect.value, which registers this composition as
                        // a reader.
                        val currentMultiSelect by multiSelect
                        val selectionMode = selectionEnabled.value
                        val viewModel = historyState.viewModel
                        // HistoryList's isLoading receives the multi-select flag and isEditing
                        // receives the selection-mode flag. isEndReached is the negation of
                        // viewModel.loading on page 0 and of viewModel.finished on other pages.
                        // Load-more and item clicks both carry the page index.
                        HistoryList(
                            list = currentLogs,
                            isLoading = currentMultiSelect,
                            isEditing = selectionMode,
                            isEndReached = !(if (page == 0) viewModel.loading else viewModel.finished).value,
                            selectedIds = currentSelectedIds,
                            onLoadMore = { historyState.loadMore(page) },
                            onItemClick = ExamLogItemClickHandler(page, viewModel, onItemClick, selectionEnabled)
                        )
                    }
                }
            }
        }
    }
}
