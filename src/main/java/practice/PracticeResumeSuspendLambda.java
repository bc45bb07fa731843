/*
 * Coroutine body that acts only while shouldReload is true. It then refreshes VIP status through
 * FusionManager and reloads practice data for the selected bank's id, or with a null id when no
 * bank is selected. create builds a fresh instance with the same view model and states for each
 * start, and invoke runs that instance's invokeSuspend at once. The body never suspends, so one
 * call completes it. The same check runs in ResumeObserver on ON_RESUME.
 */
package practice;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.features.practice.Bank;

import app.network.request2.FusionManager;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "cn.garsatro.cskg.features.practice.PracticeScreenKt$PracticeScreen$9$1", f = "PracticeScreen.kt", l = {}, m = "invokeSuspend")
public final class PracticeResumeSuspendLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PracticeViewModel viewModel;
    public final MutableState<Boolean> shouldReload;
    public final MutableState<Bank> bank;

    public PracticeResumeSuspendLambda(PracticeViewModel practiceViewModel, MutableState<Boolean> mutableState, MutableState<Bank> mutableState2, kotlin.coroutines.Continuation<? super PracticeResumeSuspendLambda> continuation) {
        // Arity 2 matches the Function2 shape: a scope and a continuation.
        super(2, (kotlin.coroutines.Continuation) continuation);
        viewModel = practiceViewModel;
        shouldReload = mutableState;
        bank = mutableState2;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object obj, kotlin.coroutines.Continuation<?> continuation) {
        MutableState<Boolean> mutableState = shouldReload;
        MutableState<Bank> mutableState2 = bank;
        // Each start gets its own instance; the only shared data is the view model and the two
        // states.
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new PracticeResumeSuspendLambda(viewModel, mutableState, mutableState2, (kotlin.coroutines.Continuation) continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // The scope argument is cast but not kept, since create ignores it.
        return ((PracticeResumeSuspendLambda) (Object) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in on resume is rethrown here before any work is done.
        kotlin.ResultKt.throwOnFailure(obj);
        if (shouldReload.getValue()) {
            FusionManager.ObsSingleton.getInstance().fetchVipStatus();
            // bank is read twice. The selected != null check covers the value turning null between
            // the reads, and that case falls back to a null id.
            if (((Bank) bank.getValue()) != null) {
                PracticeViewModel practiceViewModel = viewModel;
                Bank selected = (Bank) bank.getValue();
                // getId may itself return null, and that also reloads with a null id.
                practiceViewModel.fetchPracticeData(selected != null ? selected.getId() : null);
            } else {
                viewModel.fetchPracticeData(null);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
