/*
 * Jumps scrollState to offset 0, without animation, on first composition and whenever isPresented
 * changes.
 */
package app.network.request3

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * 键值变化时立即滚动到顶部。
 */
@Composable
internal fun ScrollToTopEffect(
    isPresented: Boolean,
    scrollState: ScrollState
) {
    LaunchedEffect(isPresented) {
        scrollState.scrollTo(0)
    }
}
