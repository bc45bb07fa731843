/*
 * Renders a nested question menu in Compose: TreeMenuView draws each top-level CardMenu as an
 * accented section header followed by a white card of its children. Each child goes through
 * TreeNodeItem, which picks FolderItem for nodes with children and FileItem for leaves, and
 * recurses with depth + 1 while a folder's own remembered expanded flag is true. Every clickable
 * name sends the node's id, questionType, name, cnt and needVip to the one onNavigateToQuestion
 * callback handed down from TreeMenuView. The compact flag and the expandedIds set pass unchanged
 * through every level: compact hides zero-count nodes and shortens the progress text, and
 * expandedIds marks nodes that get an extra label.
 */
package cn.garsatro.cskg.features.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.garsatro.cskg.features.practice.CardMenu
import theme.AppColors
import theme.AppTextStyles

/**
 * Leaf row in which the whole row is the click target; the left indent and the divider inset both
 * grow by 32dp per depth level, so the text and its divider stay aligned.
 */
@Composable
fun FileItem(
    menu: CardMenu,
    depth: Int,
    showDivider: Boolean,
    compact: Boolean,
    isExpanded: Boolean,
    onNavigateToQuestion: (String, Int, String, Int, Int) -> Unit
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onNavigateToQuestion(menu.id, menu.questionType, menu.name, menu.cnt, menu.needVip) }
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Depth 0 adds no spacer; depth 2 gives a 64dp indent.
                if (depth > 0) {
                    Spacer(modifier = Modifier.width((32 * depth).dp))
                }
                Text(
                    text = menu.name,
                    color = AppColors.textPrimary,
                    style = AppTextStyles.nameStyle
                )
                // Only the exact value 1 shows the lock; 0 or any other value shows nothing.
                if (menu.needVip == 1) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Icon(
                        imageVector = Icons.Default.Lock,
                        contentDescription = "会员内容",
                        modifier = Modifier.size(14.dp),
                        tint = AppColors.accent
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // With compact the row shows only the total, for example "10"; otherwise it shows
                // done/total with two leading spaces, so userWorkCnt 3 and cnt 10 give "  3/10".
                val progressText = if (compact) {
                    "${menu.cnt}"
                } else {
                    "  ${menu.userWorkCnt}/${menu.cnt}"
                }
                Text(
                    text = progressText,
                    color = AppColors.textSecondary,
                    style = AppTextStyles.countStyle
                )
                // Here isExpanded comes from expandedIds, not from any open or closed state, and
                // only adds the fixed-colour label.
                if (isExpanded) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "继续",
                        color = Color(0xFFFFA726),
                        style = AppTextStyles.countStyle
                    )
                }
            }
            // TreeNodeItem sends only nodes without children here, so this arrow appears only when
            // FileItem is called from elsewhere with a node that has children.
            if (!menu.children.isNullOrEmpty()) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AppColors.accent
                )
            }
        }
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(start = if (depth > 0) (32 * depth).dp else 0.dp),
                thickness = 1.dp,
                color = Color(0xFFEEEEEE)
            )
        }
    }
}

/**
 * Row for a node with children, split into two click targets: the weighted name area navigates,
 * and the fixed 80dp arrow box on the right flips expandedState, which TreeNodeItem reads to
 * decide whether to draw the children.
 */
@Composable
fun FolderItem(
    menu: CardMenu,
    depth: Int,
    showDivider: Boolean,
    expandedState: MutableState<Boolean>,
    compact: Boolean,
    isExpanded: Boolean,
    onNavigateToQuestion: (String, Int, String, Int, Int) -> Unit
) {
    Column {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 名称区域：点击进入题目
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onNavigateToQuestion(menu.id, menu.questionType, menu.name, menu.cnt, menu.needVip) }
                    .padding(12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (depth > 0) {
                    Spacer(modifier = Modifier.width((32 * depth).dp))
                }
                Text(
                    text = menu.name,
                    color = Color.Black,
                    style = MaterialTheme.typography.bodyLarge
                )
                if (menu.needVip == 1) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Icon(
                        imageVector = Icons.Default.Lock,
                        contentDescription = "会员内容",
                        modifier = Modifier.size(14.dp),
                        tint = AppColors.accent
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                val progressText = if (compact) {
                    "${menu.cnt}"
                } else {
                    "  ${menu.userWorkCnt}/${menu.cnt}"
                }
                Text(
                    text = progressText,
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
                if (isExpanded) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "继续",
                        color = Color(0xFFFFA726),
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // 箭头区域：点击切换展开/折叠
            if (!menu.children.isNullOrEmpty()) {
                Box(
                    modifier = Modifier
                        .width(80.dp)
                        .clickable { expandedState.value = !expandedState.value }
                        .padding(12.dp),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Icon(
                        imageVector = if (expandedState.value) Icons.Default.KeyboardArrowDown else Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = AppColors.accent
                    )
                }
            } else {
                // An empty slot of the same 80dp width keeps the name and count columns in line
                // with rows that have an arrow.
                Spacer(modifier = Modifier.width(80.dp))
            }
        }
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(start = if (depth > 0) (32 * depth).dp else 0.dp),
                thickness = 1.dp,
                color = Color(0xFFEEEEEE)
            )
        }
    }
}

/**
 * Top-level entry point: every item becomes a header row, and its children, if any are left after
 * filtering, are drawn inside one Card, each child as a depth-0 TreeNodeItem.
 */
@Composable
fun TreeMenuView(
    items: List<CardMenu>,
    onNavigateToQuestion: (String, Int, String, Int, Int) -> Unit,
    compact: Boolean = false,
    expandedIds: Set<String> = emptySet(),
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        // In compact mode a top-level item survives if it has questions or has children; an item
        // with cnt 0 and no children is dropped, while one with cnt 0 and children stays as a
        // header.
        val filteredItems = if (compact) items.filter { menu ->
            menu.cnt > 0 || !menu.children.isNullOrEmpty()
        } else items
        filteredItems.forEach { menu ->
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp)
                    .fillMaxWidth()
                    .then(if (compact && menu.cnt > 0) Modifier.clickable {
                        onNavigateToQuestion(menu.id, menu.questionType, menu.name, menu.cnt, menu.needVip)
                    } else Modifier),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .width(4.dp)
                        .height(16.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(AppColors.accent)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = menu.name,
                    color = AppColors.textPrimary,
                    style = AppTextStyles.title
                )
                if (menu.needVip == 1) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Icon(
                        imageVector = Icons.Default.Lock,
                        contentDescription = "会员内容",
                        modifier = Modifier.size(14.dp),
                        tint = AppColors.accent
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
                // Headers show a count only in compact mode, and only when it is positive.
                if (compact) {
                    if (menu.cnt > 0) {
                        Text(
                            text = "${menu.cnt}",
                            color = AppColors.textSecondary,
                            style = AppTextStyles.countStyle
                        )
                    }
                }
            }
            if (!menu.children.isNullOrEmpty()) {
                // Children are filtered more strictly than headers: in compact mode a child with
                // cnt 0 is dropped even if it has children of its own.
                val filteredChildren = if (compact) menu.children.filter { it.cnt > 0 } else menu.children
                // If filtering removes every child, the header stays but no empty card is drawn.
                if (filteredChildren.isNotEmpty()) {
                Card(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = Color.White)
                ) {
                    // Each child gets its own collapsed-at-start expanded flag held by remember in
                    // this composition, and is marked last when it is the final entry of the
                    // filtered list.
                    filteredChildren.forEachIndexed { index, child ->
                        TreeNodeItem(
                            menu = child,
                            depth = 0,
                            isLast = index == filteredChildren.lastIndex,
                            expandedState = remember { mutableStateOf(false) },
                            compact = compact,
                            expandedIds = expandedIds,
                            onNavigateToQuestion = onNavigateToQuestion
                        )
                    }
                }
                }
            }
        }
    }
}

/**
 * Picks the folder or leaf row from whether children is null or empty, and works out the divider
 * and label flags that both row types share.
 */
@Composable
fun TreeNodeItem(
    menu: CardMenu,
    depth: Int,
    isLast: Boolean,
    expandedState: MutableState<Boolean>,
    compact: Boolean = false,
    expandedIds: Set<String> = emptySet(),
    onNavigateToQuestion: (String, Int, String, Int, Int) -> Unit
) {
    if (!menu.children.isNullOrEmpty()) {
        // Reading the state value here makes this function recompose when FolderItem toggles it.
        val isFolderExpanded = expandedState.value
        // Membership in expandedIds only adds the extra label to the row; the folder stays
        // collapsed until the user taps its arrow.
        val isResumeSection = expandedIds.contains(menu.id)
        FolderItem(
            menu = menu,
            depth = depth,
            showDivider = !(depth == 0 && isLast),
            expandedState = expandedState,
            compact = compact,
            isExpanded = isResumeSection,
            onNavigateToQuestion = onNavigateToQuestion
        )
        if (isFolderExpanded) {
            // Applies the same cnt > 0 rule as the top-level card, so compact mode hides
            // zero-count nodes at every depth.
            val displayChildren = if (compact) menu.children.filter { it.cnt > 0 } else menu.children
            displayChildren.forEachIndexed { index, child ->
                TreeNodeItem(
                    menu = child,
                    depth = depth + 1,
                    isLast = index == displayChildren.lastIndex,
                    expandedState = remember { mutableStateOf(false) },
                    compact = compact,
                    expandedIds = expandedIds,
                    onNavigateToQuestion = onNavigateToQuestion
                )
            }
        }
    } else {
        // Leaves get the same divider rule and the same expandedIds check as folders, but carry no
        // expanded state.
        FileItem(
            menu = menu,
            depth = depth,
            showDivider = !(depth == 0 && isLast),
            compact = compact,
            isExpanded = expandedIds.contains(menu.id),
            onNavigateToQuestion = onNavigateToQuestion
        )
    }
}
