package app.network.request

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Invoking this draws nothing into the top bar row.
 */
private class TopBarContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The top app bar shows no actions
    }
}
