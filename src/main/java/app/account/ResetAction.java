package app.account;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.data.DataStoreManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState sendingState;
    public final Context context;
    public final DataStoreManager repository;
    public final MutableState agreedState;

    public ResetAction(Context context, MutableState sendingState, MutableState agreedState, DataStoreManager repository, kotlinx.coroutines.CoroutineScope scope) {
        this.scope = scope;
        this.sendingState = sendingState;
        this.context = context;
        this.repository = repository;
        this.agreedState = agreedState;
    }

    @Override
    public final Object invoke() {
        this.sendingState.setValue((Object)false);
        kotlinx.coroutines.BuildersKt.launch$default(this.scope, null, null, new AccountUnregisterJob(this.context, this.repository, this.agreedState, null), 3, null);
        return Unit.INSTANCE;
    }
}
