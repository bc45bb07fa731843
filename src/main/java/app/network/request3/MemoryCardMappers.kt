/*
 * Maps memory-card network objects to UI models: menu trees become catalog nodes with levels, and
 * review tasks become task items whose title, count and source fall back when fields are missing.
 */
package app.network.request3

import cn.garsatro.cskg.features.memoryCard.EbbReviewTaskVO
import cn.garsatro.cskg.features.memoryCard.MemoryCardMenuVO

// Flattens the menu tree depth-first into catalog nodes
fun buildMenuItems(items: List<MemoryCardMenuVO>, excludedIds: Set<String>, level: Int, parentId: String?): ArrayList<MemoryCatalogNode> {
    val result = ArrayList<MemoryCatalogNode>()
    for (item in items) {
        val id = item.id
        val node = MemoryCatalogNode(
            id = id,
            parentId = parentId,
            title = item.title ?: item.name ?: item.label ?: "未命名目录",
            progress = "${item.count ?: item.fallbackCount ?: 0} 张",
            level = level,
            isSelected = id !in excludedIds,
        )
        // Each node goes before its subtree, so a root A with child B yields A at level, then B at
        // level + 1 with parent A.
        result += listOf(node) + buildMenuItems(item.children.orEmpty(), excludedIds, level + 1, id)
    }
    return result
}

fun EbbReviewTaskVO.totalCardCount(): Int {
    // An explicit totalCount wins; otherwise the category counts are summed, with nulls counted as
    // 0.
    if (totalCount != null) return totalCount
    return categoryList.orEmpty().sumOf { it.cardCount ?: 0 }
}

/**
 * For example, "42" becomes the Long 42, while "4.2" stays a String.
 */
fun parseValue(value: String): Any = value.toLongOrNull() ?: value

fun EbbReviewTaskVO.toStudyTaskItem(parentId: String?): MemoryTaskItem {
    val stage = stage
    val categories = categoryList.orEmpty().mapNotNull { it.categoryName }.filter { it.isNotBlank() }.joinToString("、")
    return MemoryTaskItem(
        id = "$parentId-$id",
        title = categoryList?.firstOrNull()?.categoryName ?: if ((stage ?: 0) == 0) "新学习任务" else "复习任务",
        menuId = id,
        count = totalCardCount(),
        source = categories.ifBlank { "背诵任务" },
        taskStage = stage ?: 0,
    )
}
