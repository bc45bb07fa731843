/*
 * When invoked in a coroutine, runs the stored suspend block on its fixed curve-node list and
 * discards the returned Boolean.
 */
package app.network.request3

import kotlinx.coroutines.CoroutineScope

class SettingsSheetTaskAction(
    private val block: suspend (List<MemoryCurveNode>) -> Boolean,
    private val items: ArrayList<MemoryCurveNode>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block(items)
    }
}
