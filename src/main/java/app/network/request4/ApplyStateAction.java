/*
 * Zero-argument callback that reads a Compose MutableState and passes its value to a one-argument
 * callback, returning Unit.
 */
package app.network.request4;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ApplyStateAction implements Function0<Unit> {
    public final Function1 onChange;
    public final MutableState state;

    public ApplyStateAction(Function1 onChange, MutableState state) {
        this.onChange = onChange;
        this.state = state;
    }

    /**
     * The value is read at call time, so writes made to the state after construction are seen.
     */
    @Override
    public Unit invoke() {
        // 获取 state 的当前值
        Object currentValue = state.getValue();

        // 调用 onChange 回调函数
        onChange.invoke(currentValue);

        // 返回 Unit
        return Unit.INSTANCE;
    }
}
