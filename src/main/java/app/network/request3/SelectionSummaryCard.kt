/*
 * Draws a one-row summary card for the catalog selection, with two fixed labels stacked on the
 * left and the selected-over-total count pinned to the right.
 */
package app.network.request3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors

/**
 * Declared on ColumnScope, so it can only be called inside a Column. It recounts isSelected over
 * the whole list on every recomposition: with 3 of 10 selected it shows 3/10, and an empty list
 * shows 0/0.
 */
@Composable
private fun ColumnScope.SelectionSummaryCard(items: List<MemoryCatalogNode>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            Text(
                text = "当前选择",
                color = Color(0xFF8E8E93),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = "选择本模块要背诵的卡片范围",
                color = AppColors.textPrimary,
                fontSize = 15.sp
            )
        }
        // Inside the Row, weight resolves to the row's horizontal weight, so the spacer takes all
        // leftover width and pushes the count to the far end.
        Spacer(modifier = Modifier.weight(1f))
        // Selected count out of total
        Text(
            text = "${items.count { it.isSelected }}/${items.size}",
            color = AppColors.accent,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
