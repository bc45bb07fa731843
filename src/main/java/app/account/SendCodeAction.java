/*
 * Send-code handler that checks several Compose states before launching a LoginCodeSender on the
 * scope. It reads phoneNumberState as an Integer and codeState as a String. On success it sets
 * agreedState to true and phoneNumberState to 60 before the sender runs, and passes those same
 * state objects to the sender.
 */
package app.account;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SendCodeAction implements Function0<Unit> {
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState phoneNumberState;
    public final MutableState agreedState;
    public final MutableState codeState;
    public final MutableState sendingState;
    public final LoginViewModel repository;

    public SendCodeAction(Context context, CoroutineScope scope, MutableState phoneNumberState, MutableState agreedState, MutableState codeState, MutableState sendingState, LoginViewModel repository) {
        this.context = context;
        this.scope = scope;
        this.phoneNumberState = phoneNumberState;
        this.agreedState = agreedState;
        this.codeState = codeState;
        this.sendingState = sendingState;
        this.repository = repository;
    }

    @Override
    public final Unit invoke() {
        // Returns at once unless phoneNumberState holds 0 and agreedState is false. For example,
        // the value 60 left by a previous successful call makes later calls do nothing.
        if ((Integer) this.phoneNumberState.getValue() != 0 || (Boolean)this.agreedState.getValue()) {
            return Unit.INSTANCE;
        }
        if (((String)this.codeState.getValue()).length() == 0) {
            Toast.makeText((Context)this.context, (CharSequence)"请输入手机号", (int)0).show();
            return Unit.INSTANCE;
        }
        // Only an 11-character codeState proceeds; any other nonempty length shows the
        // wrong-number toast in the else branch.
        if (((String)this.codeState.getValue()).length() == 11) {
            // sendingState must be true here; otherwise the agreement toast is shown and nothing
            // is launched.
            if (!(Boolean)this.sendingState.getValue()) {
                Toast.makeText((Context)this.context, (CharSequence)"请同意相关协议", (int)0).show();
                return Unit.INSTANCE;
            }
            this.agreedState.setValue((Object)true);
            this.phoneNumberState.setValue((Object)60);
            LoginCodeSender sender = new LoginCodeSender(this.repository, this.context, this.codeState, this.phoneNumberState, this.agreedState);
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> sender.send(c));
        } else {
            Toast.makeText((Context)this.context, (CharSequence)"请输入正确的手机号", (int)0).show();
        }
        return Unit.INSTANCE;
    }
}
