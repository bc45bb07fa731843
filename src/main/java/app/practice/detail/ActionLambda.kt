/*
 * Provides two function objects for callers that expect plain lambdas. ActionLambda reports a
 * failed submission by running the finish callback and then writing a failure message, with the
 * error appended, into a shared status state. ItemListLambda fills a lazy list with one row per
 * item.
 */
package app.practice.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import app.recite.ui.IndexedItemLambda
import app.recite.ui.NullResultLambda
import app.recite.ui.ReciteItemListContent

class ActionLambda(
    private val onFinish: () -> Unit,
    private val status: MutableState<String>,
) : (String) -> Unit {
    override operator fun invoke(error: String) {
        onFinish()
        status.value = "提交失败：$error"
    }
}

class ItemListLambda(
    private val itemsState: State<List<Any?>>,
    private val itemContent: (Any?, Any?) -> Any?,
) : (LazyListScope) -> Unit {
    override operator fun invoke(scope: LazyListScope) {
        // Reading the state once here ties the row count and the row content to the same list.
        val items = itemsState.value
        // 每一行的内容由 ReciteItemListContent 根据列表项组合
        scope.items(
            items.size,
            null,
            IndexedItemLambda(NullResultLambda, items),
            composableLambdaInstance(-632812321, true, ReciteItemListContent(items, itemContent))
                as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}
