/*
 * Shows a lazy-list error row with the view model's error message, or a fixed fallback text when
 * the message is null, above a retry button that reloads the course outline.
 */
package app.network.request

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.CourseErrorItem(
    viewModel: CourseViewModel,
    errorMessage: State<String?>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 40.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Reading the State inside composition means this text updates whenever the view model
        // changes the message.
        Text(
            text = errorMessage.value ?: "加载失败",
            color = Color.Red,
            fontSize = 14.sp
        )
        // Retry only calls loadCourseOutline; this item does not clear the error message itself.
        Button(
            onClick = { viewModel.loadCourseOutline() },
            content = { Text("重试") }
        )
    }
}
