/*
 * Click action that adds one to a shared Compose int state, so composables that read the counter
 * see the new value.
 */
package app.recite.ui;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// 计数加一
public final class IncrementCounterAction implements Function0 {

    public final MutableIntState counter;

    public IncrementCounterAction(MutableIntState mutableIntState) {
        this.counter = mutableIntState;
    }

    @Override
    public final Object invoke() {
        MutableIntState mutableIntState = this.counter;
        // The value is read and then written back, so 3 becomes 4; no bound is applied, and
        // Int.MAX_VALUE wraps to Int.MIN_VALUE.
        mutableIntState.setIntValue(mutableIntState.getIntValue() + 1);
        return Unit.INSTANCE;
    }
}
