package agreement;

import core.UnitResult;

import functions.Lambda0;

/**
 * Does nothing and returns the unit result, so it can fill any Lambda0 slot.
 */
public final class NoOpAction implements Lambda0 {
    @Override
    public final Object invoke() {
        return UnitResult.VALUE;
    }
}
