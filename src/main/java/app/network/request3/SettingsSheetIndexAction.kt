/*
 * Coroutine action that calls the stored suspend block with a fixed index and discards its Boolean
 * result.
 */
package app.network.request3

import kotlinx.coroutines.CoroutineScope

class SettingsSheetIndexAction(
    private val block: suspend (Int) -> Boolean,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block(index)
    }
}
