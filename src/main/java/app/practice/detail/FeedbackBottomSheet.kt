/*
 * Wraps a Material 3 modal bottom sheet with a title above the caller's content. onAction runs on
 * swipe-down, a scrim tap or back, and it must clear the caller's flag, because the sheet stays
 * only while the caller keeps composing it.
 */
package app.practice.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTextStyles

/** The question feedback sheet (ScreenContent recomposes it): title, then content; onAction dismisses it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackBottomSheet(title: String, onAction: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    ModalBottomSheet(onDismissRequest = onAction) {
        Text(title, style = AppTextStyles.title, modifier = Modifier.padding(horizontal = 16.dp))
        content()
    }
}
