/*
 * Draws caller-supplied text in a caller-chosen color at a fixed 18 sp semibold, centered, with no
 * state or click handling of its own.
 */
package app.network.request3

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

@Composable
fun MasteryActionLabel(
    text: String,
    color: Color
) {
    // The Box centers the Text only when the parent makes it larger than the text;
    // TextAlign.Center separately centers each wrapped line.
    Box(contentAlignment = Alignment.Center) {
        Text(
            text = text,
            color = color,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}
