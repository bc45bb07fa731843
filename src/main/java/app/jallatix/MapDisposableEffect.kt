/*
 * Serves as the body of a DisposableEffect and returns a DisposableState built from the dispose
 * callback and both states. The scope it receives is never used.
 */
package app.jallatix

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

class MapDisposableEffect(
    private val onDisposeCallback: (Any) -> Unit,
    private val offsetState: MutableState<*>,
    private val visibilityState: MutableState<*>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return DisposableState(onDisposeCallback, offsetState, visibilityState)
    }
}
