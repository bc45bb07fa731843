/*
 * Holds the force-update dialog's button content as one composable lambda in an object field, so
 * every use shares one instance that draws white, medium-weight, 16sp text.
 */
package update.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object ForceUpdateDialogComposables {
    val forceUpdateButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "立即更新",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
