/*
 * Suspends while animating the pager to targetPage, so it must run inside a coroutine.
 */
package app.network.request4

import androidx.compose.foundation.pager.PagerState

/**
 * 分页根据索引切换
 * @see androidx.compose.foundation.pager.PagerState
 */
private suspend fun PageScrollEffect(pagerState: PagerState, targetPage: Int) {
    pagerState.animateScrollToPage(targetPage)
}
