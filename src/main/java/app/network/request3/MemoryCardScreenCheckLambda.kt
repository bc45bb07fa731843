/*
 * Submits the chosen catalog nodes and sets revealed only on success.
 */
package app.network.request3

import androidx.compose.runtime.MutableState

internal class MemoryCardScreenCheckLambda(
    private val viewModel: MemoryCardViewModel,
    private val revealed: MutableState<Boolean>
) {
    suspend operator fun invoke(ids: List<MemoryCatalogNode>): Boolean = viewModel.submitSelected(ids).also { ok ->
        if (ok) revealed.value = true
    }
}
