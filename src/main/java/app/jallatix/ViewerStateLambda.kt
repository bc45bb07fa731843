/*
 * Dispatches on kind between two callbacks whose casts decide what first, second and input must
 * be: kind 0 saves a viewport for a loaded map, while any other kind starts a new drawn stroke.
 */
package app.jallatix

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path

class ViewerStateLambda(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : (Any) -> Unit {
    override fun invoke(input: Any) {
        when (kind) {
            0 -> {
                val viewModel = first as XMindViewModel
                val loaded = second as UiState.Success
                val viewport = input as XMindViewportState
                val map = loaded.map
                val context = viewModel.getApplication<Application>()
                // Uses the same key scheme as ClearViewerStateAction, so these three floats are
                // the ones it removes; apply writes them asynchronously.
                val keyBase = "viewport_${map.stateKey.hashCode()}"
                context.getSharedPreferences("xmind_viewer_state", Context.MODE_PRIVATE)
                    .edit()
                    .putFloat("${keyBase}_scale", viewport.scale)
                    .putFloat("${keyBase}_pan_x", viewport.panOffset.x)
                    .putFloat("${keyBase}_pan_y", viewport.panOffset.y)
                    .apply()
            }

            else -> {
                val activePath = first as MutableState<Path>
                val paths = second as MutableState<List<Any?>>
                val start = input as Offset
                // A fresh Path instance is assigned so the state sees a new value and its readers
                // recompose.
                activePath.value = Path().apply { moveTo(start.x, start.y) }
                paths.value = emptyList()
            }
        }
    }
}
