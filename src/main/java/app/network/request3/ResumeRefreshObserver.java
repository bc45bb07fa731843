/*
 * Lifecycle observer that asks MemoryCardViewModel to refresh each time the observed owner reaches
 * ON_RESUME.
 */
package app.network.request3;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ResumeRefreshObserver implements LifecycleEventObserver {
    public final MemoryCardViewModel viewModel;
    public ResumeRefreshObserver(MemoryCardViewModel viewModel) {
        this.viewModel = viewModel;
    }
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Other events are ignored. Adding this observer to an owner that is already resumed still
        // yields one refresh, because the lifecycle replays events up to its current state.
        if (event == Lifecycle.Event.ON_RESUME) {
            this.viewModel.refresh();
        }
    }
}
