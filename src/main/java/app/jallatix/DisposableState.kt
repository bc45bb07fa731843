/*
 * When the effect is disposed, hands the callback the scale and pan offset read from the shared
 * state holders at that moment, packed as an XMindViewportState.
 */
package app.jallatix

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

private class DisposableState(
    private val onChange: (XMindViewportState) -> Unit,
    private val scaleState: MutableState<Float>,
    private val offsetState: MutableState<Offset>
) : DisposableEffectResult {
    override fun dispose() {
        onChange(XMindViewportState(scale = scaleState.value, panOffset = offsetState.value))
    }

}
