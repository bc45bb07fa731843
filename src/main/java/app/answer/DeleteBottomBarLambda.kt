/*
 * Renders a full-width bar with the selected-item count on the left and a red delete button pushed
 * to the right edge. The button is disabled while a delete is running, and its label comes from
 * DeleteButtonContent, which gets the same deleting flag. The class is itself a composable
 * function object, so an instance can be passed wherever a @Composable () -> Unit slot is
 * expected.
 */
package app.answer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 历史记录页底部删除栏内容 Composable：
 * 显示选中数量与删除按钮，删除进行中时按钮不可用。
 */
class DeleteBottomBarLambda(
    private val selectedCount: Int,
    private val isDeleting: Boolean,
    private val onDeleteClick: () -> Unit
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows only the bare number, grey at 14sp, with no label around it.
            Text(
                text = "$selectedCount",
                fontSize = 14.sp,
                color = Color.Gray
            )
            // The weighted spacer takes all leftover width, so the button ends up at the trailing
            // edge even though the row arranges from Start.
            Spacer(Modifier.weight(1f))
            // Disabling on isDeleting blocks repeat taps until deletion ends; the content lambda
            // builds DeleteButtonContent and invokes it with this RowScope receiver.
            Button(
                onClick = onDeleteClick,
                enabled = !isDeleting,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color.Red),
                content = { DeleteButtonContent(isDeleting)(this) }
            )
        }
    }
}
