/*
 * Fills a lazy grid with one cell per question string. QuestionItemGetter gives each cell's
 * content type. QuestionIndexedItem draws each cell from the index map, theme and click callback.
 */
package app.practice.detail

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

class GridItemsBuilder(
    val items: List<String>,
    val itemIndexMap: Map<String, Int>,
    val theme: PracticeMode,
    val onItemClick: (Int) -> Unit,
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        // Because key and span are null, the grid keys items by position and gives each item a
        // single cell.
        scope.items(
            count = items.size,
            key = null,
            span = null,
            contentType = QuestionItemGetter(items),
            itemContent = composableLambdaInstance(
                1229287273,
                true,
                QuestionIndexedItem(items, itemIndexMap, theme, onItemClick),
            ) as @Composable LazyGridItemScope.(Int) -> Unit,
        )
    }
}
