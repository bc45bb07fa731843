/*
 * Action that sets visible to false and then launches SaveBankAction, built with the captured data
 * store manager and bank, in the captured scope on the IO dispatcher.
 */
package practice;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.data.DataStoreManager;
import cn.garsatro.cskg.features.practice.Bank;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class ResetStateAction implements Function0<Unit> {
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
    public final Unit invoke() {
        // visible is cleared synchronously, before SaveBankAction is launched on the IO
        // dispatcher.
        visible.setValue(Boolean.FALSE);
        // Dispatchers.IO moves the work off the calling thread, while the scope's job still
        // controls cancellation.
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, new SaveBankAction(dataStoreManager, bank));
        // Returns before SaveBankAction starts or finishes; only the visible change has taken
        // effect by then.
        return Unit.INSTANCE;
    }
}
