/*
 * Holds one catalog entry, linked to its parent by parentId, with a depth level.
 */
package app.network.request3

data class MemoryCatalogNode(
        val id: String,
        val parentId: String?,
        val title: String,
        val progress: String,
        val level: Int,
        val isSelected: Boolean
)
