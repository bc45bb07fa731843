/*
 * Closeable interface that binds a String, long, byte array or double at an int index, and also
 * declares N(index).
 */
package w1;

import java.io.Closeable;

public interface d_2 extends Closeable {
    void N(int index);

    void d(int index, String value);

    void h(int index, long value);

    void j(int index, byte[] value);

    void k(double value, int index); // 参数顺序为 value, index
}
