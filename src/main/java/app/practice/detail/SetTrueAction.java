/*
 * Action that writes true into the captured boolean state on every call. Both branches of the
 * switch on kind perform the same write, so kind does not change the result.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 将状态设为 true 的回调
 */
public final class SetTrueAction implements Function0<Unit> {
    public final int kind;
    public final MutableState<Boolean> flag;

    public SetTrueAction(int kind, MutableState<Boolean> flag) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (kind) {
            case 0:
                flag.setValue(true);
                break;
            default:
                flag.setValue(true);
                break;
        }
        return Unit.INSTANCE;
    }
}
