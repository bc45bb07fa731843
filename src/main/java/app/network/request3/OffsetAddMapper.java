/*
 * Maps an integer x to x + offset; for example, x 10 with offset 3 gives 13. A null input fails
 * when unboxed.
 */
package app.network.request3;

import kotlin.jvm.functions.Function1;

public final class OffsetAddMapper implements Function1 {
    public final int offset;
    public OffsetAddMapper(int offset) {
        this.offset = offset;
    }
    @Override
    public final Object invoke(Object p1) {
        return (Integer) p1 + this.offset;
    }
}
