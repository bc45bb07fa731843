/*
 * A DisposableEffectResult with an empty dispose body, for effects that have nothing to undo.
 */
package app.network.request;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * 空 DisposableEffectResult，释放时不做任何事。
 */
public final class EmptyDisposableEffect implements DisposableEffectResult {
    @Override
    public final void dispose() {
    }
}
