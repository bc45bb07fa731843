/*
 * Asks the review API for the next task group and loads its cards. On failure it reloads the group
 * currently shown.
 */
package app.network.request3

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun MemoryCardDetailViewModel.startAnotherGroup() {
    viewModelScope.launch {
        when (val result = ReviewApi.nextReviewTaskGroup()) {
            is cn.garsatro.cskg.network.NetResult.Success -> {
                // An empty or null group list stops the coroutine with no reload. Only the first
                // group is used.
                val data = result.data?.firstOrNull() ?: return@launch
                // A null stage falls back to index 0. The menu name stays the current one even
                // though the id changes.
                loadCards(
                        idx = data.stage ?: 0,
                        menuId = data.id,
                        menuName = menuName
                )
            }
            is cn.garsatro.cskg.network.NetResult.Failure -> {
                // Reload the current group
                loadCards(
                        idx = menuIndex,
                        menuId = menuId,
                        menuName = menuName
                )
            }
        }
    }
}
