/*
 * A settings row shows a version label and the given version name. Its click goes through a
 * TapCounterAction that shares the caller-owned lastTapTime and tapCount states with onClick.
 */
package app.account

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import theme.AppTextStyles
import theme.IconFontText

@Composable
internal fun SettingsVersionRowContent(
    versionName: String,
    lastTapTime: MutableState<Long>,
    tapCount: MutableState<Int>,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            // Counts taps on the row before forwarding to onClick
            .clickable(onClick = remember(onClick) { TapCounterAction(lastTapTime, tapCount, onClick) })
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An icon-font glyph, drawn at 20sp inside a 20dp box.
        IconFontText(
            "\ue62e",
            modifier = Modifier.size(20.dp),
            fontSize = 20.sp,
            color = AppColors.textPrimary,
        )
        Spacer(modifier = Modifier.width(12.dp))
        Text(
            text = "当前版本",
            modifier = Modifier.weight(1f),
            color = AppColors.textPrimary,
            style = AppTextStyles.label,
        )
        // The version name is drawn smaller (14sp) and in the secondary colour.
        Text(versionName, fontSize = 14.sp, color = AppColors.textSecondary)
    }
}
