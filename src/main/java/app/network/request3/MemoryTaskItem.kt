/*
 * Value record for one memory task; title and source may be null.
 */
package app.network.request3

data class MemoryTaskItem(
    val id: String,
    val title: String?,
    val menuId: String,
    val count: Int,
    val source: String?,
    val taskStage: Int
)
