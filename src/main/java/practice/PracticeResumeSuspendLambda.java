package practice;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.features.practice.Bank;

import app.network.request2.FusionManager;

/**
 * Coroutine body with the same reload steps as ResumeObserver: refresh VIP status, then reload
 * practice data for the selected bank or for null.
 */
@d6.e_2(c = "cn.garsatro.cskg.features.practice.PracticeScreenKt$PracticeScreen$9$1", f = "PracticeScreen.kt", l = {}, m = "invokeSuspend")
public final class PracticeResumeSuspendLambda extends d6.i_2 implements l6.p_2 {
    public final PracticeViewModel viewModel;
    public final MutableState<Boolean> shouldReload;
    public final MutableState<Bank> bank;

    public PracticeResumeSuspendLambda(PracticeViewModel practiceViewModel, MutableState<Boolean> mutableState, MutableState<Bank> mutableState2, b6.d_2<? super PracticeResumeSuspendLambda> continuation) {
        super(2, (b6.d_2) continuation);
        viewModel = practiceViewModel;
        shouldReload = mutableState;
        bank = mutableState2;
    }

    // Each run gets a new instance with the same captured state. The scope object passed in is not
    // stored.
    @Override
    public final b6.d_2<x5.d0_2> create(Object obj, b6.d_2<?> continuation) {
        MutableState<Boolean> mutableState = shouldReload;
        MutableState<Bank> mutableState2 = bank;
        return (b6.d_2<x5.d0_2>) (b6.d_2) new PracticeResumeSuspendLambda(viewModel, mutableState, mutableState2, (b6.d_2) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((PracticeResumeSuspendLambda) (Object) create((x6.f0_2) coroutineScope, (b6.d_2) continuation)).invokeSuspend(x5.d0_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        x5.p_2.b(obj);
        // The reload check goes through isReloadRequested rather than reading shouldReload
        // directly.
        if (PracticeScreenKt.isReloadRequested(shouldReload)) {
            FusionManager.INSTANCE.getFactory().fetchVipStatus();
            if (((Bank) bank.getValue()) != null) {
                PracticeViewModel practiceViewModel = viewModel;
                Bank selected = (Bank) bank.getValue();
                practiceViewModel.fetchPracticeData(selected != null ? selected.id : null);
            } else {
                viewModel.fetchPracticeData(null);
            }
        }
        // The body contains no suspending call, so it finishes in a single step.
        return x5.d0_2.a;
    }
}
