package practice;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.data.DataStoreManager;

import a1.d_2;

import l6.a_2;

import x5.d0_2;

import x6.f0_2;

public final class LoadPracticeAction implements a_2 {
    public final f0_2 scope;
    public final DataStoreManager dataStoreManager;
    public final a_2 onLoaded;
    public final MutableState bank;
    public final MutableIntState index;

    public LoadPracticeAction(f0_2 coroutineScope, DataStoreManager dataStoreManager, a_2 onLoaded, MutableState mutableState, MutableIntState mutableIntState) {
        scope = coroutineScope;
        this.dataStoreManager = dataStoreManager;
        this.onLoaded = onLoaded;
        bank = mutableState;
        index = mutableIntState;
    }

    @Override
    public final Object invoke() {
        // Each call builds a new PracticeSettingsSaver with the store, the callback and both
        // states, so no state carries over between calls.
        d_2.k(scope, null, null, new PracticeSettingsSaver(dataStoreManager, onLoaded, bank, index, null), 3);
        return d0_2.a;
    }
}
