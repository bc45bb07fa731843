/*
 * Runs one of three actions picked by kind. Kind 0 sends the payload controller to the "login"
 * route, and kind 1 sets the payload state to false. Any other kind opens a fixed web page with an
 * ACTION_VIEW intent started from the payload Context. RegisterHandlersCoroutine installs a kind-0
 * instance as FusionManager's dismiss handler, which HistoryActionLambda calls when the user is
 * not logged in.
 */
package app.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import androidx.navigation.NavHostController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DispatchLambda implements Function0<Unit> {
    public final int kind;
    public final Object payload;

    public DispatchLambda(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    public final Unit invoke() {
        int i = this.kind;
        Object obj = this.payload;
        switch (i) {
            case 0:
                ((NavHostController) obj).navigate("login");
                return Unit.INSTANCE;
            case 1:
                ((MutableState) obj).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                Context context = (Context) obj;
                // The intent carries only an action and a data URI, so Android picks whichever
                // installed app handles that link.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://static.provider.example/appstore/server.html"));
                context.startActivity(intent);
                return Unit.INSTANCE;
        }
    }
}
