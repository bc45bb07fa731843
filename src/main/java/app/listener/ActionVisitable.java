/*
 * Visitor target whose method a hands this object to the visitor's f.
 */
package app.listener;

import m5.l_2;

public final class ActionVisitable extends a8.a_2 {
    @Override
    public final void a(l_2 visitor) {
        visitor.f(this);
    }
}
