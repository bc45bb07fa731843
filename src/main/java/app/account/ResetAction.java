package app.account;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.data.DataStoreManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {
    public final x6.f0_2 scope;
    public final MutableState sendingState;
    public final Context context;
    public final DataStoreManager repository;
    public final MutableState agreedState;

    public ResetAction(Context context, MutableState sendingState, MutableState agreedState, DataStoreManager repository, x6.f0_2 scope) {
        this.scope = scope;
        this.sendingState = sendingState;
        this.context = context;
        this.repository = repository;
        this.agreedState = agreedState;
    }

    @Override
    public final Object invoke() {
        this.sendingState.setValue((Object)false);
        a1.d_2.k(this.scope, null, null, new AccountUnregisterJob(this.context, this.repository, this.agreedState, null), 3);
        return Unit.INSTANCE;
    }
}
