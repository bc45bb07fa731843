/*
 * Renders one lazy-list row by index, remembering a click action keyed on the callback and item so
 * recompositions reuse it unless either changes.
 */
package app.recite.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cn.garsatro.cskg.features.recite.ReciteItem

@Composable
fun LazyItemScope.ReciteItemListContent(index: Int, items: List<ReciteItem>, content: (String, String) -> Unit) {
    val item = items[index]
    val action = remember(content, item) { ReciteItemCallbackAction(content, item) }
    reciteItemView(item, action)
}
