package update.dialog;

import androidx.compose.runtime.DisposableEffectResult;

import app.network.request3.ResumeRefreshObserver;

public final class LifecycleDisposer implements DisposableEffectResult {
    public final int kind;
    public final androidx.lifecycle.p_2 owner;
    public final androidx.lifecycle.n_2 observer;

    public LifecycleDisposer(androidx.lifecycle.p_2 owner, androidx.lifecycle.n_2 observer, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.observer = observer;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        // kind must match the observer type: 0 expects ResumeInstallObserver, anything else
        // ResumeRefreshObserver. A mismatch throws ClassCastException at disposal.
        switch (this.kind) {
            case 0:
                this.owner.getLifecycle().d((ResumeInstallObserver) this.observer);
                return;
            default:
                this.owner.getLifecycle().d((ResumeRefreshObserver) this.observer);
                return;
        }
    }
}
