package app.account

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// The login screen's close icon and field placeholders. CloseIconComposable.java,
// PhoneLabelComposable.java and CodeLabelComposable.java hold the same content but call Compose
// by mangled names that Java cannot name, so they stay out of the build.

@Composable
internal fun CloseIconComposable(tint: Color) {
    Icon(Icons.Default.Close, contentDescription = "关闭", modifier = Modifier.size(28.dp), tint = tint)
}

@Composable
internal fun PhoneLabelComposable(color: Color) {
    Text(text = "请输入手机号", color = color, fontSize = 16.sp)
}

@Composable
internal fun CodeLabelComposable(color: Color) {
    Text(text = "请输入验证码", color = color, fontSize = 16.sp)
}
