/*
 * Closeable interface whose Cursor-returning methods take either an SQL string or an e_2, one also
 * a CancellationSignal. It also has isOpen and several void and boolean operations.
 */
package w1;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

public interface b_2 extends Closeable {
    Cursor D(String sql);

    Cursor E(e_2 query, CancellationSignal signal);

    void H();

    boolean U();

    boolean X();

    Cursor d0(e_2 query);

    boolean isOpen();

    void n();

    void o(String sql);

    f_2 r(String sql);

    void y();

    void z();
}
