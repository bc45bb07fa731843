package practice

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.garsatro.cskg.R

/**
 * Icon for the practice mode switch (the logic of ModeChangeIcon.java, which Kotlin cannot call):
 * mode 1 reads as "按题型刷题", any other value as "按知识点刷题"; 24dp, untinted.
 */
class ModeChangeIcon(private val mode: State<Int>) {
    @Composable
    operator fun invoke() {
        Icon(
            painter = painterResource(R.drawable.home_change),
            contentDescription = if (mode.value == 1) "按题型刷题" else "按知识点刷题",
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )
    }
}
