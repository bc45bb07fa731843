/*
 * On invoke it reads the text in textState and parses it as an int. A positive result is passed,
 * together with the current value of countState, to onSubmit; every other input leaves everything
 * untouched.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;

public final class ParseAndSubmitAction implements Function0 {
    public final Function2 onSubmit;
    public final MutableState textState;
    public final MutableState countState;

    public ParseAndSubmitAction(Function2 onSubmit, MutableState textState, MutableState countState) {
        this.onSubmit = onSubmit;
        this.textState = textState;
        this.countState = countState;
    }
    @Override
    public final Object invoke() {
        // toIntOrNull gives null for empty, non-numeric or out-of-range text, so "abc" or ""
        // submits nothing.
        Integer parsed = StringsKt.toIntOrNull((String)this.textState.getValue());
        if (parsed != null) {
            // Zero and negatives are dropped: "12" submits 12, while "0" or "-3" does nothing.
            if (parsed.intValue() > 0) {
                // countState must hold a Number, or this cast throws ClassCastException.
                Integer count = ((Number) this.countState.getValue()).intValue();
                this.onSubmit.invoke(parsed, count);
            }
        }
        return  Unit.INSTANCE;
    }
}
