/*
 * Fills the course page's lazy list with exactly one item, picked from the loading, error and
 * chapter states every time the list content is rebuilt.
 */
package app.network.request

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.recite.ui.CourseContentLambda

class CourseListContent(
    private val pageState: MutableState<PageState>,
    private val isLoading: State<Boolean>,
    private val items: State<List<ChapterItem>>,
    private val errorMessage: State<String?>,
    private val selectedChapter: State<ChapterItem?>,
    private val viewModel: CourseViewModel,
    private val onRetry: (ChapterItem, Int) -> Unit,
    private val onChapterClick: (ChapterItem, Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A spinner or error replaces the list only while no chapters are loaded; once items exist
        // they stay visible during reloads and after errors.
        when {
            isLoading.value && items.value.isEmpty() ->
                scope.item(content = CourseComposables.loadingItem)
            errorMessage.value != null && items.value.isEmpty() ->
                scope.item { ErrorContent(viewModel, errorMessage) }
            else ->
                scope.item { CourseContentLambda(items, onRetry, selectedChapter, onChapterClick, pageState) }
        }
    }
}
