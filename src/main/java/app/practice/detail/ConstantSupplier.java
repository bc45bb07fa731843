/*
 * A Function0 that returns Unit on every call. kind is stored, but both switch branches give the
 * same result, so its value doesn't change what invoke returns.
 */
package app.practice.detail;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ConstantSupplier implements Function0<Unit> {
    public final int kind;

    public ConstantSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0: {
                return Unit.INSTANCE;
            }
            default: {
                return Unit.INSTANCE;
            }
        }
    }
}
