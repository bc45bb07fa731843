/*
 * Top-bar icon button that flips the shared menuOpen flag and passes the same state to
 * BookmarkIconContent for drawing.
 */
package app.network.request

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun RowScope.CourseTopBarNavIcon(menuOpen: MutableState<Boolean>) {
    IconButton(
        onClick = { menuOpen.value = !menuOpen.value },
        content = { BookmarkIconContent(menuOpen) }
    )
}
