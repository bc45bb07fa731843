/*
 * Effect result whose dispose detaches the captured ResumeObserver from the captured owner's
 * lifecycle, so the observer gets no further events after the effect is disposed.
 */
package practice;

import androidx.compose.runtime.DisposableEffectResult;

public final class LifecycleObserverDisposable implements DisposableEffectResult {
    public final androidx.lifecycle.LifecycleOwner owner;
    public final ResumeObserver observer;

    public LifecycleObserverDisposable(androidx.lifecycle.LifecycleOwner lifecycleOwner, ResumeObserver resumeObserver) {
        owner = lifecycleOwner;
        observer = resumeObserver;
    }

    @Override
    public void dispose() {
        owner.getLifecycle().removeObserver(observer);
    }
}
