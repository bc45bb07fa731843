/*
 * Lays out a flat list of CardMenu entries in a top-aligned column and renders each one as a
 * treeNodeItem at indent level zero. The column only passes data through. The collapsed flag
 * becomes each item's global-expanded flag, no ids are marked as matched, and the selection
 * callback is forwarded unchanged, so a chosen item reports its card id, numeric id, title, part
 * and type to the caller.
 */
package update.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cn.garsatro.cskg.features.practice.CardMenu

/**
 * 目录卡片内容
 *
 * @param cards 数据列表
 * @param collapsed 是否折叠
 * @param onItemSelected 选择回调
 */
@Composable
fun ColumnScope.MenuCardContent(
    cards: List<CardMenu>,
    collapsed: Boolean,
    onItemSelected: (
        cardId: String,     // 选择项卡片ID
        CardId: Int,        // 选择项ID
        title: String,      // 选择项标题
        part: Int,          // 分区类型（章节练习、模拟试卷、技能提升）
        type: Int           // 习题类型（选择题、判断题）
    ) -> Unit
) {
    // The last item is found by comparing each index with cards.size - 1, so with three cards only
    // index 2 is flagged, and an empty list gives an empty column. Each item gets its own
    // remembered expansion state, starting false, created inside the loop and so tied to that
    // item's position in the composition.
    Column(
        // 初始化目录列表：开始布局
        modifier = Modifier.padding(horizontal = 0.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 遍历目录列表，显示所有子节点
        cards.forEachIndexed { index, node ->
            // 显示当前节点
            treeNodeItem(
                node = node,
                indentLevel = 0,    // 当前遍历层级
                isLastItem = index == cards.size - 1,   // 判断当前节点是否最后一项
                expandedNodes = remember { mutableStateOf(false) },
                isGlobalExpanded = collapsed,   // 是否折叠
                matchedIds = emptySet(),
                onItemSelected = onItemSelected
            )
        }
    }
}
