/*
 * A Function0 that does nothing and returns Unit on each call.
 */
package app.practice.detail;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class RenderingStartListener implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
