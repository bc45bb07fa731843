/*
 * Declares two methods returning y0.b_2, one of them taking a c0_2, and c, which takes a value and
 * a b0_2.
 */
package w0;

import kotlin.Unit;

import q7.b0_2;
import q7.c0_2;

public interface c_2<T> {
    y0.b_2 a();

    y0.b_2 b(c0_2 input);

    Unit c(Object value, b0_2 output);
}
