/*
 * Lifecycle observer that acts on each ON_RESUME while shouldReload is true. It then refreshes VIP
 * status and reloads practice data for the selected bank's id, or with a null id when no bank is
 * selected. Other lifecycle events do nothing.
 */
package practice;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.features.practice.Bank;

import app.network.request2.FusionManager;

public final class ResumeObserver implements androidx.lifecycle.LifecycleEventObserver {
    public final PracticeViewModel viewModel;
    public final MutableState shouldReload;
    public final MutableState bank;

    public ResumeObserver(PracticeViewModel viewModel, MutableState mutableState, MutableState mutableState2) {
        this.viewModel = viewModel;
        shouldReload = mutableState;
        bank = mutableState2;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.LifecycleOwner source, androidx.lifecycle.Lifecycle.Event event) {
        if (event == androidx.lifecycle.Lifecycle.Event.ON_RESUME) {
            // shouldReload is not reset here, so every resume refetches as long as it stays true.
            if ((Boolean) shouldReload.getValue()) {
                FusionManager.ObsSingleton.getInstance().fetchVipStatus();
                MutableState mutableState = bank;
                // bank is read twice. If it turns null between the reads, a null id is passed, the
                // same as on the fallback path.
                if (((Bank) mutableState.getValue()) != null) {
                    PracticeViewModel viewModel = this.viewModel;
                    Bank selected = (Bank) mutableState.getValue();
                    viewModel.fetchPracticeData(selected != null ? selected.getId() : null);
                    // Returning here skips the null-id fetch below.
                    return;
                }
                viewModel.fetchPracticeData(null);
            }
        }
    }
}
