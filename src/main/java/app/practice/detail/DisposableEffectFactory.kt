package app.practice.detail

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * DisposableEffect lambda that returns a [WebViewDisposer] for the given state.
 */
internal class DisposableEffectFactory(
    private val heightState: MutableState<Int>
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // Each call builds a new WebViewDisposer on the same heightState. It is disposed when the
        // effect leaves or restarts.
        return WebViewDisposer(heightState)
    }
}
