/*
 * Coroutine action that passes a fixed curve-node ArrayList to the stored suspend block and
 * ignores the returned Boolean.
 */
package app.network.request3

import kotlinx.coroutines.CoroutineScope

class SettingsSheetRemoveAction(
    private val block: suspend (List<MemoryCurveNode>) -> Boolean,
    private val items: ArrayList<MemoryCurveNode>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block(items)
    }
}
