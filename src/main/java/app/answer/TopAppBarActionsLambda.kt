/*
 * Draws a top-bar text button labelled done while doneState is true and edit otherwise.
 */
package app.answer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import theme.AppColors

/**
 * 顶栏操作区的「编辑/完成」切换按钮。
 */
internal class TopAppBarActionsLambda(
    private val viewModel: UserAnswerViewModel,
    private val doneState: State<Boolean>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // remember keyed on viewModel keeps one click handler across recompositions. It builds a
        // new one only when the view model changes.
        TextButton(
            onClick = remember(viewModel) { DraftPointerInputLambda(viewModel) }
        ) {
            Text(text = if (doneState.value) "完成" else "编辑", color = AppColors.text)
        }
    }
}
