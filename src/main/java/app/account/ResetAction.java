/*
 * Action that sets sendingState to false and starts an AccountUnregisterJob on the given coroutine
 * scope. It hands the job the context, the DataStoreManager and agreedState.
 */
package app.account;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.data.DataStoreManager;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ResetAction implements Function0<Unit> {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState sendingState;
    public final Context context;
    public final DataStoreManager repository;
    public final MutableState agreedState;

    /**
     * The argument order differs from the field order: context comes first and scope last.
     */
    public ResetAction(Context context, MutableState sendingState, MutableState agreedState, DataStoreManager repository, kotlinx.coroutines.CoroutineScope scope) {
        this.scope = scope;
        this.sendingState = sendingState;
        this.context = context;
        this.repository = repository;
        this.agreedState = agreedState;
    }

    @Override
    public final Unit invoke() {
        // The state changes synchronously inside invoke, before the job is even started on the
        // scope.
        this.sendingState.setValue((Object)false);
        AccountUnregisterJob job = new AccountUnregisterJob(this.context, this.repository, this.agreedState);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> job.run(c));
        return Unit.INSTANCE;
    }
}
