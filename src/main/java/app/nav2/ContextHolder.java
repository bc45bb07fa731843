/*
 * Holds one Android Context, set once at construction.
 */
package app.nav2;

import android.content.Context;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
