/*
 * Shows a top-bar icon button that flips the shared showMenu flag, but only after loading ends and
 * a card is present.
 */
package app.network.request3

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import cn.garsatro.cskg.features.memoryCard.ResourceCard

@Composable
internal fun MemoryCardDetailTopBarAction(
    resourceCard: ResourceCard?,
    isLoading: State<Boolean>,
    showMenu: MutableState<Boolean>,
    isLocked: State<Boolean>
) {
    // Any loading state or null card removes the button completely, so nothing can toggle the menu
    // until both conditions pass.
    if (!isLoading.value && resourceCard != null) {
        // Disabled instead of hidden when locked; the remembered lambda reads showMenu at click
        // time.
        IconButton(
            onClick = remember {
                { showMenu.value = !showMenu.value }
            },
            enabled = !isLocked.value
        ) {
        }
    }
}
