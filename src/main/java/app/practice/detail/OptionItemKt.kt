/*
 * Renders one answer option as a full-width clickable row: a small chip showing the label, then
 * the option text. The nullable isCorrect and the isSelected flag together pick one color, used
 * both for the chip outline and, when selected, for the chip fill. Clicks reach onClick only while
 * enabled is true.
 */
package app.practice.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors

@Composable
fun OptionItem(
    label: String,
    text: String,
    isSelected: Boolean,
    isCorrect: Boolean?,
    enabled: Boolean,
    choiceStyle: Int,
    onClick: () -> Unit,
) {
    // A true isCorrect marks the option whether or not it was picked. A false value marks only the
    // picked option, so unpicked wrong options keep the neutral color. Null means not yet graded,
    // and only the picked option gets the selection color. For example, isCorrect=false with
    // isSelected=false yields the neutral color.
    val borderColor = when (isCorrect) {
        true -> Color(0xFF4CAF50)
        false -> if (isSelected) Color(0xFFF44336) else Color(0xFFE0E0E0)
        null -> if (isSelected) Color(0xFF2196F3) else Color(0xFFE0E0E0)
    }
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(12.dp),
    ) {
        // Style 2 draws a rounded-square chip, any other style a circle
        val chipShape = if (choiceStyle == 2) {
            RoundedCornerShape(6.dp)
        } else {
            CircleShape
        }
        // The chip is filled only when selected, so a correct option that was not picked shows
        // just a colored outline on white.
        Box(
            Modifier
                .size(28.dp)
                .background(color = if (isSelected) borderColor else Color.White, shape = chipShape)
                .border(1.dp, borderColor, chipShape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                label,
                color = if (isSelected) Color.White else Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        Spacer(Modifier.width(12.dp))
        // The weight(1f) modifier lets the text take the width left over after the 28dp chip and
        // the 12dp spacer, and wrap within it.
        Text(
            text,
            color = AppColors.text,
            fontSize = 16.sp,
            lineHeight = 22.sp,
            modifier = Modifier.weight(1f),
        )
    }
}
