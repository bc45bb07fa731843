/*
 * Extends d_2 with h0, which returns a long, and q, which returns an int.
 */
package w1;

public interface f_2 extends d_2 {
    long h0();

    int q();
}
