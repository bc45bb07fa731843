/*
 * Factory returning a new p5.a_2 built from configuration.a; props are unused.
 */
package o5;

import m5.n_2;
import m5.o_2;

public final class a_2 implements o_2 {
    @Override
    public final Object a(m5.f_2 configuration, n_2 props) {
        return new p5.a_2(configuration.a);
    }
}
