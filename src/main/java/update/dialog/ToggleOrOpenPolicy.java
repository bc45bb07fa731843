/*
 * Either flips a Boolean state or opens a fixed web page in a viewer app, depending on kind.
 * target must be a MutableState for kind 0 and a Context otherwise.
 */
package update.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

public final class ToggleOrOpenPolicy implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object target;

    public ToggleOrOpenPolicy(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final kotlin.Unit invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                MutableState mutableState = (MutableState) target;
                // Example: true becomes false and false becomes true; a null value fails when
                // unboxed.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return kotlin.Unit.INSTANCE;
            // If no installed app handles the view intent, startActivity throws
            // ActivityNotFoundException.
            default:
                ((Context) target).startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://static.example/appstore/policy.html")));
                return kotlin.Unit.INSTANCE;
        }
    }
}
