/*
 * Casts its argument to i1.a_2 and wraps the result of androidx.lifecycle.e0_2.a on it in a new
 * n1.a_2.
 */
package app.dialog;

import kotlin.jvm.functions.Function1;

public final class DialogDestinationFactory implements Function1 {
    @Override
    public final Object invoke(Object initializer) {
        return new n1.a_2(androidx.lifecycle.e0_2.a((i1.a_2) initializer));
    }
}
