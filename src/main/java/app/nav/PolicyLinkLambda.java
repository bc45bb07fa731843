/*
 * Callback chosen by kind. Kind 0 goes to the "wrong_question" route. Any other kind opens a fixed
 * policy web page with an ACTION_VIEW intent started from the given context.
 */
package app.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PolicyLinkLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object arg;

    public PolicyLinkLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (kind) {
            case 0:
                ((androidx.navigation.NavHostController) arg).navigate("wrong_question");
                return kotlin.Unit.INSTANCE;
            default:
                Context context = (Context) arg;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://www.company.example/appstore/policy.html"));
                // If no installed app can view the URI, startActivity throws
                // ActivityNotFoundException to the caller.
                context.startActivity(intent);
                return kotlin.Unit.INSTANCE;
        }
    }
}
