/*
 * Contract for building a c_2 from an Android Context and an i_2 value.
 */
package app.viewfactory;

import android.content.Context;

import app.reflect.descriptor.i_2;

import y0.c_2;

public interface ViewFactory<T, V> {
    c_2 create(Context context, i_2 variable);
}
