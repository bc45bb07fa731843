/*
 * Undoes a lifecycle registration when a Compose DisposableEffect is disposed, by removing the
 * stored observer from the owner's Lifecycle.
 */
package update.dialog;

import androidx.compose.runtime.DisposableEffectResult;


public final class LifecycleDisposer implements DisposableEffectResult {
    public final int kind;
    public final androidx.lifecycle.LifecycleOwner owner;
    public final androidx.lifecycle.LifecycleObserver observer;

    public LifecycleDisposer(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.LifecycleObserver observer, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.observer = observer;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        switch (this.kind) {
            case 0:
                // Kind 0 first casts the observer to ResumeInstallObserver, so any other observer
                // type throws ClassCastException here; other kinds remove it uncast.
                this.owner.getLifecycle().removeObserver((ResumeInstallObserver) this.observer);
                return;
            default:
                this.owner.getLifecycle().removeObserver(this.observer);
                return;
        }
    }
}
