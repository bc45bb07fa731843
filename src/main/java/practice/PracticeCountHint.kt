/*
 * Draws a dark tooltip made of an upward arrow over a rounded bubble of hint text, shifted down by
 * offsetState dp. Tapping anywhere on it first writes the has_shown_practice_guide flag to prefs,
 * then sets expanded to false.
 */
package practice

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit

@Composable
fun PracticeCountHint(
    prefs: SharedPreferences,
    offsetState: State<Float>,
    expanded: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .offset(y = offsetState.value.dp)
            .clickable {
                // With no commit argument, core-ktx's edit applies the write in the background
                // rather than committing it synchronously.
                prefs.edit { putBoolean("has_shown_practice_guide", true) }
                expanded.value = false
            },
        horizontalAlignment = Alignment.End
    ) {
        // Because the Column aligns to End, the arrow sits at the right edge. The offset of -12 by
        // 8 pulls it in and down onto the bubble, and the shared 0.8 alpha black makes the two
        // shapes read as one.
        Icon(
            imageVector = Icons.Default.ArrowDropUp,
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .offset(x = (-12).dp, y = 8.dp),
            tint = Color.Black.copy(alpha = 0.8f)
        )
        Box(
            modifier = Modifier
                .background(Color.Black.copy(alpha = 0.8f), RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text("可修改刷题方式和数量", color = Color.White, fontSize = 12.sp)
        }
    }
}
