/*
 * Animates a lazy list to a chosen VIP package, both as a plain suspend function and as a
 * suspend-lambda class that ignores its scope argument.
 */
package app.network.request4

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

internal suspend fun scrollToVipItem(
    items: List<VipPackage>,
    targetItem: VipPackage,
    listState: LazyListState
) {
    val targetIndex = items.indexOf(targetItem)
    // indexOf returns -1 when the package is absent, and then no scroll happens.
    if (targetIndex >= 0) {
        listState.animateScrollToItem(targetIndex)
    }
}

/**
 * The scroll started by VipPlanClickAction, as a coroutine block.
 */
class ScrollToVipItem(
    private val items: List<VipPackage>,
    private val targetItem: VipPackage,
    private val listState: LazyListState,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scrollToVipItem(items, targetItem, listState)
}
