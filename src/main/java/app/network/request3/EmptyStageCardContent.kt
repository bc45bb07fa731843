/*
 * Shows a placeholder row inside a column when a stage has no cards: a full-width box, 96 dp tall,
 * with a grey 15 sp message centred in it.
 */
package app.network.request3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.EmptyStageCardContent() {
    Box(
        modifier = Modifier.fillMaxWidth().height(96.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The message is a literal rather than a string resource, so it does not change with the
        // device locale.
        Text(
            text = "暂无待学习卡片",
            color = Color(0xFF8E8E93),
            fontSize = 15.sp,
        )
    }
}
