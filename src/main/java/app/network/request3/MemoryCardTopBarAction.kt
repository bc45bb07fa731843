/*
 * Places one icon button in a top-bar row whose click runs the handler built by
 * LaunchRefreshAction from the coroutine scope, view model and the editing and selecting flags.
 */
package app.network.request3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun RowScope.MemoryCardTopBarAction(
    controller: kotlinx.coroutines.CoroutineScope,
    card: MemoryCardViewModel,
    isEditing: MutableState<Boolean>,
    isSelecting: MutableState<Boolean>
) {
    // Keyed only on controller and card; the flag states captured here stay in use until one of
    // those two keys changes.
    val onRefreshClick = remember(controller, card) {
        LaunchRefreshAction(
            controller = controller,
            card = card,
            isEditing = isEditing,
            isSelecting = isSelecting
        )
    }

    IconButton(onClick = onRefreshClick) {
    }
}
