/*
 * Draws the verify-code button label from a countdown: above zero it shows the seconds left in
 * enabledColor (for example 5 becomes "5s"), and at zero or below it shows the fixed prompt in
 * disabledColor.
 */
package app.account

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.CountdownButtonContent(
    enabledColor: Color,
    disabledColor: Color,
    countdownState: MutableState<Int>
) {
    Text(text = if (countdownState.value > 0) "${countdownState.value}s" else "获取验证码"
        , color = if (countdownState.value > 0) enabledColor else disabledColor
        , fontSize = 14.sp)
}
