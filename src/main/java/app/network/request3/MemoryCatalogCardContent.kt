/*
 * Fills the column with a centered grey placeholder when the catalog node list is empty, or
 * otherwise with a full-size lazy list over the nodes. The list builder lambda is remembered on
 * both the cards and the click callback, so LazyColumn gets the same lambda while neither changes.
 */
package app.network.request3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.MemoryCatalogCardContent(
    cards: List<MemoryCatalogNode>,
    onItemClick: (List<MemoryCatalogNode>) -> Unit
) {
    // An empty list never reaches LazyColumn; only the placeholder box is composed.
    if (cards.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "暂无目录",
                color = Color(0xFF8E8E93),
                fontSize = 14.sp
            )
        }
    } else {
        // A new cards list or callback instance rebuilds the lambda.
        val content: LazyListScope.() -> Unit = remember(cards, onItemClick) {
            {
                // Adds one lazy item per node in list order, passing its position as index.
                itemsIndexed(cards) { index, card ->
                }
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = content
        )
    }
}
