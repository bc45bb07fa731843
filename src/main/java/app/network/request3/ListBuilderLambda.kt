/*
 * Bundles two unrelated callbacks in one function object chosen by kind: kind 0 adds the catalog
 * nodes as lazy list items with a delete handler, and any other kind passes a question id and
 * difficulty to saveContentHeight.
 */
package app.network.request3

import androidx.compose.foundation.lazy.LazyListScope
import app.practice.detail.QuestionViewModel

class ListBuilderLambda(
    private val kind: Int,
    private val data: Any,
    private val extra: Any
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Each cast runs only when invoked, so a data, extra or argument that does not fit the
        // chosen branch throws ClassCastException at that point.
        when (kind) {
            0 -> {
                val words = data as List<MemoryCatalogNode>
                val onDelete = extra as Function1<MemoryCatalogNode, Unit>
                (p1 as LazyListScope).items(
                    count = words.size,
                    key = null,
                    contentType = ListIndexLambda(words),
                    itemContent = MemoryCardItemsContent(words, words, onDelete)
                )
            }
            else -> {
                val viewModel = data as QuestionViewModel
                val questionId = p1 as Int?
                val difficulty = extra as String
                viewModel.saveContentHeight(questionId, difficulty)
            }
        }
    }
}
