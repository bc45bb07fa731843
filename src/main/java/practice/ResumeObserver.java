package practice;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.features.practice.Bank;

import app.network.request2.FusionManager;

public final class ResumeObserver implements androidx.lifecycle.n_2 {
    public final PracticeViewModel viewModel;
    public final MutableState shouldReload;
    public final MutableState bank;

    public ResumeObserver(PracticeViewModel viewModel, MutableState mutableState, MutableState mutableState2) {
        this.viewModel = viewModel;
        shouldReload = mutableState;
        bank = mutableState2;
    }

    @Override
    public final void onStateChanged(androidx.lifecycle.p_2 source, androidx.lifecycle.l_2.a_2 event) {
        // Only ON_RESUME while shouldReload is true does anything. It refreshes VIP status, then
        // reloads practice data.
        if (event == androidx.lifecycle.l_2.a_2.ON_RESUME) {
            if ((Boolean) shouldReload.getValue()) {
                FusionManager.INSTANCE.getFactory().fetchVipStatus();
                MutableState mutableState = bank;
                // Data is reloaded for the selected bank's id, or for null when no bank is
                // selected.
                if (((Bank) mutableState.getValue()) != null) {
                    PracticeViewModel viewModel = this.viewModel;
                    Bank selected = (Bank) mutableState.getValue();
                    viewModel.fetchPracticeData(selected != null ? selected.id : null);
                    return;
                }
                viewModel.fetchPracticeData(null);
            }
        }
    }
}
