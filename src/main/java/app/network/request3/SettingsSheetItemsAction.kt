/*
 * Coroutine action that hands a fixed catalog-node list to the stored suspend block and ignores
 * the Boolean it returns.
 */
package app.network.request3

import kotlinx.coroutines.CoroutineScope

class SettingsSheetItemsAction(
    private val block: suspend (List<MemoryCatalogNode>) -> Boolean,
    private val items: List<MemoryCatalogNode>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block(items)
    }
}
