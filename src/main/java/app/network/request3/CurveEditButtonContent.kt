/*
 * Button label for the memory-curve node form: shows the add text when no node is being edited
 * (null), otherwise the save-changes text.
 */
package app.network.request3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.CurveEditButtonContent(editingNode: MemoryCurveNode?) {
    Text(
            text = if (editingNode == null) "确定添加" else "保存修改",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
    )
}
