/*
 * Puts two close actions behind one Function0, chosen by an integer kind. Kind 0 treats the
 * payload as a NavHostController and pops its back stack. Any other kind treats the payload as a
 * MutableState and sets it to false. Each kind must be paired with the matching payload type, or
 * the cast throws ClassCastException.
 */
package app.nav;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class CloseOrDismissLambda implements Function0 {
    public final int kind;
    public final Object payload;

    public CloseOrDismissLambda(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    public final Object invoke() {
        int i = this.kind;
        Object obj = this.payload;
        switch (i) {
            case 0:
                ((NavHostController) obj).popBackStack();
                return Unit.INSTANCE;
            default:
                ((MutableState) obj).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
