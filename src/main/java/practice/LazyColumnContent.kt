package practice

import android.app.Activity

/**
 * LazyColumn 的内容 lambda
 */
class LazyColumnContent(
    val header: (String) -> Unit,
    val listState: androidx.compose.runtime.State<String?>,
    val items: List<*>,
    val activity: Activity,
    val onBackClick: () -> Unit,
    val onPracticeClick: () -> Unit,
    val onSetClick: () -> Unit,
    val onHistoryClick: () -> Unit,
    val sections: List<Triple<String, List<Triple<String, String, String>>, String?>>,
    val itemContent: (String, String, Any?) -> Unit
) : kotlin.jvm.functions.Function1<androidx.compose.foundation.lazy.LazyListScope, kotlin.Unit> {
    /**
     * Emits exactly two items in call order: the header card at index 0, then the section menu at
     * index 1.
     */
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyListScope): kotlin.Unit {
        // Header Card item
        scope.item {
            PracticeCardItem(
                header = header,
                listState = listState,
                items = items,
                activity = activity,
                onBackClick = onBackClick,
                onPracticeClick = onPracticeClick,
                onSetClick = onSetClick,
                onHistoryClick = onHistoryClick
            )
        }

        // Section items
        scope.item {
            // All sections go into this one lazy item, so they are composed together rather than
            // one item per section.
            CardMenuItem(
                sections = sections,
                activity = activity,
                itemContent = itemContent
            )
        }
    }
}
