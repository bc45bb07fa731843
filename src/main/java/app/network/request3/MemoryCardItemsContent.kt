/*
 * Draws one row of a card tree inside a lazy list: a title, a progress text and a checkbox whose
 * toggle is built from the row's item, the whole list and the callback. Rows are indented and
 * sized by tree level. The row at the end of list gets rounded bottom corners and is followed by a
 * grey gap instead of a divider, which closes off the card.
 */
package app.network.request3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LazyItemScope.MemoryCardItemsContent(
    items: List<CardTreeItem>,
    list: List<CardTreeItem>,
    onCheckedChange: (List<CardTreeItem>) -> Unit,
    index: Int
) {
    val item = items[index]
    // Lastness is checked against list, not items, so index must be valid in items while its end
    // position is judged in list.
    val isLast = index == list.lastIndex
    val shape = if (isLast) {
        RoundedCornerShape(bottomStart = 14.dp, bottomEnd = 14.dp)
    } else {
        RoundedCornerShape(0.dp)
    }

    // The toggle is rebuilt only when item, list or the callback changes, so recompositions that
    // keep the same inputs reuse it.
    val toggle = remember(item, list, onCheckedChange) {
        CardToggleAction(item, list, onCheckedChange)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White, shape)
            .heightIn(min = if (item.level == 0) 60.dp else 52.dp)
            .padding(
                start = (item.level * 22).dp + 16.dp,
                end = 16.dp
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = item.title,
            modifier = Modifier.weight(1f),
            color = AppColors.primaryText,
            fontSize = if (item.level == 0) 16.sp else 15.sp,
            fontWeight = if (item.level == 0) FontWeight.SemiBold else FontWeight.Normal
        )
        Text(
            text = item.progress,
            color = AppColors.secondaryText,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.width(8.dp))
        Checkbox(
            checked = item.isSelected,
            onCheckedChange = toggle
        )
    }

    // Inner rows get a divider inset by 16dp, while the last row gets a 24dp grey gap to separate
    // this card from what follows.
    if (!isLast) {
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(start = 16.dp),
            color = Color(0xFFF1F2F6)
        )
    } else {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .background(Color(0xFFF2F2F7))
        )
    }
}
