package o5;

import m5.n_2;
import m5.o_2;

import n5.q_2;
import n5.r_2;

public final class g_2 implements o_2 {
    @Override
    public final Object a(m5.f_2 configuration, n_2 props) {
        r_2 style = configuration.a;
        Object itemType = q_2.a.a(props);
        // The type is compared by identity. Every item type other than BULLET takes the ordered
        // path below.
        if (q_2.a_2.BULLET == itemType) {
            return new p5.b_2(style, q_2.b.a(props).intValue());
        }
        // Ordered items get their number followed by a dot and a non-breaking space.
        String number = String.valueOf(q_2.c.a(props)).concat(".\u00a0");
        return new p5.i_2(style, number);
    }
}
