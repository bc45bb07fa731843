/*
 * Each call to a appends one new w7.a_2.a_3 to the builder's a collection.
 */
package app.listener;

public final class ResultCollector implements b8.c_2.b_2, s7.a_2 {
    @Override
    public final void a(b8.c_2.a_2 builder) {
        w7.a_2.a_3 item = new w7.a_2.a_3();
        builder.a.add(item);
    }
}
