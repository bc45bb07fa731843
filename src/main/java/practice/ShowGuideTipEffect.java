/*
 * Coroutine body that reveals the practice edit guide tip when the tip_practice_edit_guide
 * preference is unset or false. It only ever sets tipVisible to true. GuideDismissAction and
 * GuideHideAction set it back to false and store the flag, so after either has run, this body does
 * nothing. It runs to completion without suspending.
 */
package practice;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Shows the edit guide tip until it has been dismissed once.
@DebugMetadata(c = "cn.garsatro.cskg.features.practice.PracticeScreenKt$PracticeScreen$12$2$3$1$1", f = "PracticeScreen.kt", l = {}, m = "invokeSuspend")
public final class ShowGuideTipEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SharedPreferences prefs;
    public final MutableState<Boolean> tipVisible;

    public ShowGuideTipEffect(SharedPreferences sharedPreferences, MutableState<Boolean> mutableState, Continuation<? super ShowGuideTipEffect> continuation) {
        // The arity of 2 matches the scope and continuation arguments that invoke receives.
        super(2, (Continuation) continuation);
        this.prefs = sharedPreferences;
        this.tipVisible = mutableState;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ShowGuideTipEffect(this.prefs, this.tipVisible, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call creates a new instance and runs its body at once with Unit as the resume
        // value.
        return ((ShowGuideTipEffect) (Object) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any preference is read.
        ResultKt.throwOnFailure(result);
        if (!this.prefs.getBoolean("tip_practice_edit_guide", false)) {
            this.tipVisible.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
