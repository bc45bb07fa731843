/*
 * One-argument callback that stores the given Boolean into a MutableState and returns Unit. Null
 * is passed through unchanged.
 */
package app.network.request4;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetBooleanStateAction implements Function1<Boolean, Unit> {
    public final MutableState state;

    public SetBooleanStateAction(MutableState state) {
        this.state = state;
    }

    @Override
    public Unit invoke(Boolean varName) {
        // 调用 setter 方法设置值
        state.setValue(varName);
        return Unit.INSTANCE;
    }
}
