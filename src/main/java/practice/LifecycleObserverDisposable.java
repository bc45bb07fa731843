package practice;

import androidx.compose.runtime.DisposableEffectResult;

public final class LifecycleObserverDisposable implements DisposableEffectResult {
    public final androidx.lifecycle.p_2 owner;
    public final ResumeObserver observer;

    public LifecycleObserverDisposable(androidx.lifecycle.p_2 lifecycleOwner, ResumeObserver resumeObserver) {
        owner = lifecycleOwner;
        observer = resumeObserver;
    }

    @Override
    public void dispose() {
        owner.getLifecycle().d(observer);
    }
}
