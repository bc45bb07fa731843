/*
 * Factory building p5.g_2 from configuration.a, the value q_2.e reads from props, and
 * configuration.d.
 */
package o5;

import m5.n_2;
import m5.o_2;

import n5.q_2;

public final class f_2 implements o_2 {
    @Override
    public final Object a(m5.f_2 configuration, n_2 props) {
        return new p5.g_2(configuration.a, q_2.e.a(props), configuration.d);
    }
}
