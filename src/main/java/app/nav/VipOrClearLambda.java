/*
 * Two actions chosen by kind. Kind 0 sends the payload NavHostController to the "vip" route. Any
 * other kind sets the payload MutableState to null. Each branch casts the payload without
 * checking, so the kind must be paired with the matching type.
 */
package app.nav;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;
import androidx.navigation.NavController;
import kotlin.Unit;

public final class VipOrClearLambda implements Function0 {
    public final int kind;
    public final Object payload;

    public VipOrClearLambda(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    public final Object invoke() {
        int i = this.kind;
        Object obj = this.payload;
        switch (i) {
            case 0:
                ((NavHostController) obj).navigate("vip");
                return Unit.INSTANCE;
            default:
                ((MutableState) obj).setValue(null);
                return Unit.INSTANCE;
        }
    }
}
