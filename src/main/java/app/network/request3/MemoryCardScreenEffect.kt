/*
 * Clears pending, awaits viewModel.loadHome(), then sets ready, which stays unset if loading
 * throws.
 */
package app.network.request3

import androidx.compose.runtime.MutableState

suspend fun MemoryCardScreenEffect(
    viewModel: MemoryCardViewModel,
    pending: MutableState<Boolean>,
    ready: MutableState<Boolean>
) {
    pending.value = false
    viewModel.loadHome()
    ready.value = true
}
