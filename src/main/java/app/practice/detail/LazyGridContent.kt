/*
 * Adds one lazy grid item per aiAnalysisStates entry to the scope, with null key and span, content
 * type from ListItemLambda, and each cell composed by QuestionIndexItem2 built from the states,
 * visibility map, mode and item callback.
 */
package app.practice.detail

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

class LazyGridContent(
    private val aiAnalysisStates: List<Any?>,
    private val personalReviewVisibleStates: Map<String, Any?>,
    private val mode: PracticeMode,
    private val item: (Any?) -> Unit
) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        scope.items(aiAnalysisStates.size, null, null, ListItemLambda(aiAnalysisStates), composableLambdaInstance(1229287273, true, QuestionIndexItem2(aiAnalysisStates, personalReviewVisibleStates, mode, item)) as @Composable LazyGridItemScope.(Int) -> Unit)
    }
}
