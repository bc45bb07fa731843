/*
 * Click wrapper that runs its action only while the shared clicked state is false, and sets that
 * state to true first; nothing in this class resets it.
 */
package app.recite.ui;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// 只执行一次的点击：第一次点击时置位标记并调用动作
public final class OnceClickAction implements Function0 {

    public final Function0 action;
    public final MutableState clicked;

    public OnceClickAction(Function0 function0, MutableState mutableState) {
        this.action = function0;
        this.clicked = mutableState;
    }

    @Override
    public final Object invoke() {
        if (!((Boolean) this.clicked.getValue()).booleanValue()) {
            // The flag is set before the action is invoked, so any later click finds it true and
            // is ignored.
            this.clicked.setValue(Boolean.TRUE);
            this.action.invoke();
        }
        return Unit.INSTANCE;
    }
}
