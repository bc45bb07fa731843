/*
 * Guarded action that sets countingState to true and launches a VersionCheckCoroutine. The job
 * receives the context, the phone and code states, and that same flag.
 */
package app.account;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class StartCountdownAction implements Function0<Unit> {
    public final Context context;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState countingState;
    public final MutableState phoneState;
    public final MutableState codeState;

    public StartCountdownAction(Context context, kotlinx.coroutines.CoroutineScope scope, MutableState countingState, MutableState phoneState, MutableState codeState) {
        this.context = context;
        this.scope = scope;
        this.countingState = countingState;
        this.phoneState = phoneState;
        this.codeState = codeState;
    }

    @Override
    public final Unit invoke() {
        // While countingState is true, further calls return without starting another job.
        if ((Boolean)this.countingState.getValue()) {
            return Unit.INSTANCE;
        }
        // The flag is set before launch, so two quick calls start only one job. The flag goes to
        // the job, and this class never clears it.
        this.countingState.setValue((Object)true);
        VersionCheckCoroutine job = new VersionCheckCoroutine(this.context, this.phoneState, this.codeState, this.countingState);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> job.load(c));
        return Unit.INSTANCE;
    }
}
