/*
 * One-argument callback whose kind selects the target. Kind 0 writes an int to BellaBexViewModel
 * slot 1. Any other kind stores a layout size's height as a float in a MutableState.
 */
package app.bellabex.generate;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.IntSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValueSetter implements Function1 {
    // Selects which value this setter updates
    public final int kind;
    public final Object $value;

    public ValueSetter(Object value, int kind) {
        this.kind = kind;
        this.$value = value;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            // Any Number is truncated by intValue, so 3.9 becomes 3.
            case 0:
                ((BellaBexViewModel) this.$value).setValue(1, ((Number) arg).intValue());
                return Unit.INSTANCE;
            // The argument must be a boxed IntSize. Its height is unboxed and widened to float, so
            // height 120 is stored as 120.0.
            default:
                ((MutableState) this.$value).setValue((float) IntSize.getHeight_impl(((IntSize) arg).unbox_impl()));
                return Unit.INSTANCE;
        }
    }
}
