/*
 * Draws the inner content of a submit button. While isLoading is true it shows a small white
 * spinner; otherwise it shows the label, white when inputText contains non-whitespace characters
 * and grey when it is blank. Because it reads both states' values here, it recomposes whenever
 * either of them changes.
 */
package app.practice.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.SubmitButtonContent(
    isLoading: MutableState<Boolean>,
    inputText: MutableState<String>
) {
    if (isLoading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text(
            text = "提交",
            color = if (inputText.value.isNotBlank()) Color.White else Color.Gray,
            fontSize = 16.sp
        )
    }
}
