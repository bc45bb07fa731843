/*
 * Variant 0 uses the target Context to open a fixed web address in whichever app handles
 * ACTION_VIEW. Any other variant sets a boolean MutableState to false. A target of the wrong type
 * for its variant throws ClassCastException.
 */
package app.network.request;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

public final class OpenAgreementAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final Object target;

    public OpenAgreementAction(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Context context = (Context) this.target;
                // When the address is blank, a short toast is shown instead of starting an
                // activity; a Toast duration of 0 is Toast.LENGTH_SHORT.
                if (kotlin.text.StringsKt.isBlank("https://static.course.example/appstore/course.html")) {
                    Toast.makeText(context, "示例学堂购课协议链接暂未配置", 0).show();
                } else {
                    // Uri.parse builds the VIEW target from the same constant that was checked
                    // above.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://static.course.example/appstore/course.html")));
                }
                return kotlin.Unit.INSTANCE;
            }
            default:
                // Any other variant resets the boolean state
                ((MutableState) this.target).setValue(Boolean.FALSE);
                return kotlin.Unit.INSTANCE;
        }
    }
}
