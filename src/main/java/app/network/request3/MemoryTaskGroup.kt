/*
 * Holds one titled group of memory task items with its lock and initial expansion flags; count is
 * a separate field and is not derived from items.size.
 */
package app.network.request3

data class MemoryTaskGroup(
    val id: String,
    val title: String,
    val subtitle: String?,
    val count: Int,
    val items: ArrayList<MemoryTaskItem>,
    val isLocked: Boolean,
    val isInitiallyExpanded: Boolean
) {
    // Groups are created without a subtitle and unlocked
    constructor(
        id: String,
        title: String,
        count: Int,
        items: ArrayList<MemoryTaskItem>,
        isInitiallyExpanded: Boolean
    ) : this(id, title, null, count, items, false, isInitiallyExpanded)
}
