/*
 * Supplies a new i0_2 instance on each invoke, as a Function0.
 */
package app.nav2;

import androidx.lifecycle.i0_2;

import kotlin.jvm.functions.Function0;

public final class ViewModelSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return new i0_2();
    }
}
