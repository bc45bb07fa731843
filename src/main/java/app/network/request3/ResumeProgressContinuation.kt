/*
 * Reloads one card's task from the review API and merges it with progress read from the
 * repository. The loading and error flags are updated around the work.
 */
package app.network.request3

import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.network.NetResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun MemoryCardDetailViewModel.resumeProgress(cardId: String) {
    viewModelScope.launch {
        isLoadingCards.value = true
        loadError.value = null
        // Progress is fetched first on the IO dispatcher, and is discarded if the remote call
        // fails.
        val progressData = withContext(Dispatchers.IO) { repository.getProgress(cardId) }
        val remote = ReviewApi.getCardByTaskId(cardId)
        when (remote) {
            is NetResult.Success -> {
                // A null resourceCardList is treated as an empty list.
                applyProgressData(remote.data.resourceCardList.orEmpty(), progressData)
            }
            is NetResult.Failure -> {
                loadError.value = remote.error.localizedDescription
            }
        }
        isLoadingCards.value = false
    }
}
