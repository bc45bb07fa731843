/*
 * Suspends while the pager animates to the given page, so it must run inside a coroutine.
 */
package app.answer

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun PagerScrollEffect(pagerState: PagerState, page: Int) {
    pagerState.animateScrollToPage(page)
}
