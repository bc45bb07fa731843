/*
 * Deletes a map's saved collapsed paths and its saved viewport scale and pan from the viewer's
 * shared preferences, removing what SaveCollapsedStateAction and ViewerStateLambda kind 0 store.
 */
package app.jallatix

import android.app.Application
import android.content.Context

class ClearViewerStateAction(
    private val viewModel: XMindViewModel,
    private val loaded: UiState.Success
) : () -> Unit {
    override fun invoke() {
        val map = loaded.map
        val context = viewModel.getApplication<Application>()
        // Keys must match those the writers build from the same stateKey hash, or stale entries
        // stay behind.
        val keyBase = "viewport_${map.stateKey.hashCode()}"
        context.getSharedPreferences("xmind_viewer_state", Context.MODE_PRIVATE)
            .edit()
            .remove("collapsed_${map.stateKey.hashCode()}")
            .remove("${keyBase}_scale")
            .remove("${keyBase}_pan_x")
            .remove("${keyBase}_pan_y")
            .apply()
    }
}
