package practice;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.data.DataStoreManager;
import cn.garsatro.cskg.features.practice.Bank;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class ResetStateAction implements Function0 {
    public final CoroutineScope scope;
    public final MutableState visible;
    public final DataStoreManager dataStoreManager;
    public final Bank bank;

    public ResetStateAction(CoroutineScope coroutineScope, MutableState mutableState, DataStoreManager dataStoreManager, Bank bank) {
        scope = coroutineScope;
        visible = mutableState;
        this.dataStoreManager = dataStoreManager;
        this.bank = bank;
    }

    @Override
    public final Object invoke() {
        // visible is cleared synchronously, before SaveBankAction is handed to d_2.k with
        // dispatcher t0_2.b.
        visible.setValue(Boolean.FALSE);
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        BuildersKt.launch$default(scope, dispatcher, null, new SaveBankAction(dataStoreManager, bank, null), 2, null);
        return Unit.INSTANCE;
    }
}
