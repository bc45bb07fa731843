/*
 * Counts rapid taps in two Compose states and fires onTriggered once ten taps arrive with no gap
 * longer than one second.
 */
package app.account;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TapCounterAction implements Function0<Unit> {
    public final Function0 onTriggered;
    public final MutableState lastTapTime;
    public final MutableState tapCount;

    public TapCounterAction(MutableState lastTapTime, MutableState tapCount, Function0 onTriggered) {
        this.onTriggered = onTriggered;
        this.lastTapTime = lastTapTime;
        this.tapCount = tapCount;
    }

    @Override
    public final Unit invoke() {
        long now = System.currentTimeMillis();
        // 间隔超过 1 秒则重新计数，连续点击满 10 次后触发回调
        if (now - ((Number)this.lastTapTime.getValue()).longValue() > 1000L) {
            this.tapCount.setValue((Object)1);
        } else {
            this.tapCount.setValue(((Number)this.tapCount.getValue()).intValue() + 1);
        }
        this.lastTapTime.setValue(now);
        if (((Number)this.tapCount.getValue()).intValue() >= 10) {
            // The count returns to 0 before the callback runs, so the next tap starts a fresh
            // series.
            this.tapCount.setValue((Object)0);
            this.onTriggered.invoke();
        }
        return Unit.INSTANCE;
    }
}
