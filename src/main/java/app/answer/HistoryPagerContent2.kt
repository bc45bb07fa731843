/*
 * Draws the history screen body inside the given padding: a full-size box with a horizontal pager
 * of history pages, and a delete bar laid over its bottom edge while items are selected. Selected
 * ids and logs arrive as State holders, split between page 0 and all other pages. The class is
 * itself a function of padding, composer and change flags, and each call is forwarded to the
 * stored composable lambda.
 */
package app.answer

import android.app.Activity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cn.garsatro.cskg.features.history.ExamLogItem

class HistoryPagerContent2(
    val pagerState: PagerState,
    val firstPageIds: State<Set<String>>,
    val otherPageIds: State<Set<String>>,
    val actions: HistoryCallbacks,
    val isReady: State<Boolean>,
    val onItemClick: (String) -> Unit,
    val isEditing: State<Boolean>,
    val title: State<String?>,
    val activity: Activity,
    val firstPageLogs: State<List<ExamLogItem>>,
    val otherPageLogs: State<List<ExamLogItem>>,
    val canDelete: State<Boolean>,
    val isSelectAll: State<Boolean>,
) : Function3<PaddingValues, Composer, Int, Unit> {

    /**
     * The selection shown is picked by the current page: page 0 reads firstPageIds, any other page
     * reads otherPageIds. For example, on page 2 with three ids in otherPageIds, the bar shows a
     * count of 3.
     */
    private val content: @Composable (PaddingValues) -> Unit = { padding ->
        val currentSelectedIds = if (pagerState.currentPage == 0) firstPageIds.value else otherPageIds.value
        val context = LocalContext.current
        Box(modifier = Modifier.fillMaxSize().padding(padding))
        {
            Column(modifier = Modifier.fillMaxSize())
            {
                // Swiping is turned off whenever isSelectionMode(isReady) returns true, and
                // weight(1f) gives the pager the column's remaining height.
                HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize().weight(1f), userScrollEnabled = !isSelectionMode(isReady))
                { page ->
                    // The page content is a composable function object, called with the pager scope and page
                    HistoryPagerPage(isReady, actions, onItemClick, isEditing, title, activity, firstPageLogs, otherPageLogs, firstPageIds, otherPageIds, canDelete)(this, page)
                }
            }
            // The bar comes after the column inside the Box, so it is drawn on top of the pager.
            // It appears only when isReady is true and the current page's set is not empty.
            if (isReady.value && currentSelectedIds.isNotEmpty())
            {
                // Keying remember on actions and context keeps the same click lambda across
                // recompositions until either one changes.
                val onDeleteClick = remember(actions, context) { { actions.deleteSelected(context) } }
                DeleteBottomBar(currentSelectedIds.size, isSelectAll.value, onDeleteClick, Modifier.align(Alignment.BottomCenter))
            }
        }
    }

    // The compiler already made the composable body a ComposableLambda, which takes an explicit composer
    private val composableContent = content as ComposableLambda

    override fun invoke(
        padding: PaddingValues,
        composer: Composer,
        changed: Int,
    ) {
        // The composer and change flags are passed through unchanged, so the caller must supply
        // them as the Compose runtime would.
        composableContent.invoke(padding, composer, changed)
    }
}
