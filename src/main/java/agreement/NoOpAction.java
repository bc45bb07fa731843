package agreement;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Does nothing and returns the unit result, so it can fill any Function0 slot.
 */
public final class NoOpAction implements Function0<Unit> {
    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
