package practice;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.data.DataStoreManager;
import cn.garsatro.cskg.features.practice.Bank;

import a1.d_2;

import e7.b_2;

import l6.a_2;

import x5.d0_2;

import x6.f0_2;
import x6.t0_2;

public final class ResetStateAction implements a_2 {
    public final f0_2 scope;
    public final MutableState visible;
    public final DataStoreManager dataStoreManager;
    public final Bank bank;

    public ResetStateAction(f0_2 coroutineScope, MutableState mutableState, DataStoreManager dataStoreManager, Bank bank) {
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
        b_2 dispatcher = t0_2.b;
        d_2.k(scope, dispatcher, null, new SaveBankAction(dataStoreManager, bank, null), 2);
        return d0_2.a;
    }
}
