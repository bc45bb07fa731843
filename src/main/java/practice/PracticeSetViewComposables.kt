package practice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * 关闭按钮的图标
 */
val CloseIconComposable: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "关闭",
        tint = Color.Gray
    )
}

/**
 * 确定按钮的内容
 */
val ConfirmButtonComposable: @Composable RowScope.() -> Unit = {
    Text(
        text = "确定",
        color = Color.White,
        fontSize = 18.sp
    )
}
