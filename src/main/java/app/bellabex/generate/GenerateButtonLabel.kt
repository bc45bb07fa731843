/*
 * Content for a row-based button that reflects the generating flag. While a generation runs it
 * shows a white spinner, a 10dp gap and the in-progress text; otherwise it shows only the generate
 * text. Compact mode shrinks the spinner and the font.
 */
package app.bellabex.generate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.GenerateButtonLabel(
    compact: Boolean,
    uiState: State<BellaBexUiState>,
) {
    // The spinner and spacer appear only during generation and push the text right by their width.
    if (uiState.value.isGenerating) {
        CircularProgressIndicator(
            modifier = Modifier.size(if (compact) 20.dp else 22.dp),
            color = Color.White,
            strokeWidth = 2.dp,
        )
        Spacer(modifier = Modifier.width(10.dp))
    }
    Text(
        text = if (uiState.value.isGenerating) "正在生成" else "生成试卷",
        fontSize = if (compact) 16.sp else 17.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
