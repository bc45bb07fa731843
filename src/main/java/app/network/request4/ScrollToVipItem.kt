package app.network.request4

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToVipItem(
    items: List<VipPackage>,
    targetItem: VipPackage,
    listState: LazyListState
) {
    // indexOf relies on equals; an item not in the list leaves the scroll position unchanged.
    val targetIndex = items.indexOf(targetItem)
    if (targetIndex >= 0) {
        listState.animateScrollToItem(targetIndex)
    }
}
