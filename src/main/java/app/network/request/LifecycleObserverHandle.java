/*
 * Cleanup handle returned to a DisposableEffect. When Compose disposes the effect, dispose
 * detaches the captured player observer from the owner's lifecycle, so the observer stops
 * receiving its events.
 */
package app.network.request;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverHandle implements DisposableEffectResult {
    public final PlayerLifecycleObserver $observer;
    public final LifecycleOwner $owner;

    public LifecycleObserverHandle(LifecycleOwner lifecycleOwner, PlayerLifecycleObserver playerLifecycleObserver) {
        this.$owner = lifecycleOwner;
        this.$observer = playerLifecycleObserver;
    }

    @Override
    public void dispose() {
        this.$owner.getLifecycle().removeObserver(this.$observer);
    }
}
