/*
 * Shows two equal-width source-mode buttons side by side. Each is marked selected when the state's
 * selection mode equals 1 or 2 respectively, and both share the enabled flag and the compact
 * layout.
 */
package app.bellabex.generate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun BellaBexSourceModes(
    viewModel: BellaBexViewModel,
    enabled: Boolean,
    uiState: State<BellaBexUiState>,
    compact: Boolean,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Keying remember on viewModel keeps the same click object across recompositions and
        // builds a new one only when the view model changes.
        SourceModeButton(
            text = "仅真题",
            selected = uiState.value.selection.mode == 1,
            enabled = enabled,
            onClick = remember(viewModel) { ActionRunner(viewModel, 0) },
            modifier = Modifier.weight(1f),
            compact = compact,
        )
        SourceModeButton(
            text = "真题 + 模拟题",
            selected = uiState.value.selection.mode == 2,
            enabled = enabled,
            onClick = remember(viewModel) { CounterAction(viewModel) },
            modifier = Modifier.weight(1f),
            compact = compact,
        )
    }
}
