package update.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import cn.garsatro.cskg.features.common.TreeMenuView
import cn.garsatro.cskg.features.common.TreeNodeItem
import cn.garsatro.cskg.features.practice.CardMenu

/**
 * The card-menu tree under the names its callers use: it is features.common.TreeMenuView. The
 * callback gets (id, questionType, name, cnt, needVip) of the tapped menu.
 */
object TreeMenuItems {
    @Composable
    fun treeMenuView(
        menus: List<CardMenu>,
        onMenuClick: (String, Int, String, Int, Int) -> Unit,
        compact: Boolean = false,
        expandedIds: Set<String> = emptySet(),
        modifier: Modifier = Modifier
    ) = TreeMenuView(menus, onMenuClick, compact, expandedIds, modifier)
}

/** One node of the tree (features.common.TreeNodeItem) under MenuCardContent's names. */
@Composable
fun treeNodeItem(
    node: CardMenu,
    indentLevel: Int,
    isLastItem: Boolean,
    expandedNodes: MutableState<Boolean>,
    isGlobalExpanded: Boolean,
    matchedIds: Set<String>,
    onItemSelected: (String, Int, String, Int, Int) -> Unit
) = TreeNodeItem(node, indentLevel, isLastItem, expandedNodes, isGlobalExpanded, matchedIds, onItemSelected)
