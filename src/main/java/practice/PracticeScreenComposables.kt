/*
 * Holds two reusable composable lambdas: a 24dp edit icon, and the centred content of the 智能组卷
 * button, which lays out an icon, a spacer and a label in one row.
 */
package practice

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.garsatro.cskg.R

/**
 * 编辑按钮的图标
 */
val EditIconComposable: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.home_edit),
        contentDescription = "按钮图标",
        modifier = Modifier.size(24.dp)
    )
}

/**
 * “智能组卷”按钮的内容
 */
val SmartGroupButtonComposable: @Composable RowScope.() -> Unit = {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The tint filter replaces the drawable's own colours with white.
        Image(
            painter = painterResource(id = R.drawable.ic_auto_exam_sparkles_purple),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
        // A fixed 8dp gap separates the 32dp icon from the label, and the row centres both
        // vertically.
        Spacer(modifier = Modifier.width(8.dp))
        // No colour is given, so Material3 Text takes it from the surrounding content colour.
        Text(
            text = "智能组卷",
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
