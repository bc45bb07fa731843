/*
 * Draws the inside of a delete button in a row: a small white spinner while loading, otherwise a
 * delete icon, then a gap and the delete label.
 */
package app.answer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class DeleteButtonContent(private val isLoading: Boolean) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // isLoading is fixed per instance, and the spinner and the icon replace each other, so
        // exactly one indicator comes before the label.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = "删除",
                modifier = Modifier.size(18.dp)
            )
        }
        // The spacer and label are drawn in both states, so the label shows whether or not loading
        // is in progress.
        Spacer(modifier = Modifier.width(4.dp))
        Text("删除")
    }
}
