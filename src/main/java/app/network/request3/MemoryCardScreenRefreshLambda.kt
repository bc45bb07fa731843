/*
 * Saves the chosen curve nodes and sets revealed only on success.
 */
package app.network.request3

import androidx.compose.runtime.MutableState

internal class MemoryCardScreenRefreshLambda(
    private val viewModel: MemoryCardViewModel,
    private val revealed: MutableState<Boolean>
) {
    suspend operator fun invoke(ids: List<MemoryCurveNode>): Boolean = viewModel.saveCurve(ids).also { ok ->
        if (ok) revealed.value = true
    }
}
