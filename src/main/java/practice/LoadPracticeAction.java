/*
 * Action that, on each invoke, launches a coroutine in the captured scope to run
 * PracticeSettingsSaver. The coroutine gets the data store manager, the onLoaded callback, the
 * bank state and the index state. invoke returns at once, so nothing in PracticeSettingsSaver has
 * run when it returns.
 */
package practice;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.data.DataStoreManager;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

public final class LoadPracticeAction implements Function0<Unit> {
    /**
     * The scope decides which dispatcher runs the coroutine and which job cancels it;
     * EmptyCoroutineContext adds nothing to the scope's context.
     */
    public final CoroutineScope scope;
    public final DataStoreManager dataStoreManager;
    public final Function0 onLoaded;
    public final MutableState bank;
    public final MutableIntState index;

    public LoadPracticeAction(CoroutineScope coroutineScope, DataStoreManager dataStoreManager, Function0 onLoaded, MutableState mutableState, MutableIntState mutableIntState) {
        scope = coroutineScope;
        this.dataStoreManager = dataStoreManager;
        this.onLoaded = onLoaded;
        bank = mutableState;
        index = mutableIntState;
    }

    @Override
    public final Unit invoke() {
        // Each call runs PracticeSettingsSaver with the store, the callback and both states, so no
        // state carries over between calls.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> PracticeSettingsSaverKt.PracticeSettingsSaver(dataStoreManager, onLoaded, bank, index, cont));
        // Returns right after launching, whether the coroutine has started or not.
        return Unit.INSTANCE;
    }
}
