/*
 * Extends the live stroke to each new pointer position during a drag.
 */
package app.practice.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.input.pointer.PointerInputChange

class DraftPathUpdater(
    val pathState: MutableState<Path?>
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, offset: Offset) {
        pathState.value?.lineTo(change.position.x, change.position.y)
        // The line is added to the old path, which is then copied into a fresh Path, so the state
        // receives a different object. With no path, the state stays null.
        val path = pathState.value?.let { oldPath -> Path().also { it.addPath(oldPath) } }
        pathState.value = path
    }
}
