/*
 * Login button handler. It checks agreement, phone number and code from Compose state in that
 * order, showing a short toast and stopping at the first failure. When all checks pass, it marks
 * loggingInState true and launches a LoginSubmitter on the given scope. The submitter receives the
 * same MutableState objects, so its updates reach everything else that reads them.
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

public final class LoginAction implements Function0<Unit> {
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState agreedState;
    public final MutableState phoneNumberState;
    public final MutableState codeState;
    public final MutableState loggingInState;
    public final LoginViewModel repository;
    public final Function0 onSuccess;

    public LoginAction(Context context, CoroutineScope scope, MutableState agreedState, MutableState phoneNumberState, MutableState codeState, MutableState loggingInState, LoginViewModel repository, Function0 onSuccess) {
        this.context = context;
        this.scope = scope;
        this.agreedState = agreedState;
        this.phoneNumberState = phoneNumberState;
        this.codeState = codeState;
        this.loggingInState = loggingInState;
        this.repository = repository;
        this.onSuccess = onSuccess;
    }

    @Override
    public final Unit invoke() {
        // Agreement is checked first, so a user who has not agreed sees only that toast, even when
        // the other fields are empty.
        if (!(Boolean)this.agreedState.getValue()) {
            Toast.makeText((Context)this.context, (CharSequence)"请同意相关协议", (int)0).show();
            return Unit.INSTANCE;
        }
        // Only an 11-character value passes. For example, 10 or 12 characters, or an empty string,
        // all show the phone-number toast.
        if (((String)this.phoneNumberState.getValue()).length() == 0 || ((String)this.phoneNumberState.getValue()).length() != 11) {
            Toast.makeText((Context)this.context, (CharSequence)"请输入正确的手机号", (int)0).show();
            return Unit.INSTANCE;
        }
        if (((String)this.codeState.getValue()).length() == 0) {
            Toast.makeText((Context)this.context, (CharSequence)"请输入验证码", (int)0).show();
            return Unit.INSTANCE;
        }
        // The flag is set before the coroutine is launched, so it is already true when invoke
        // returns.
        this.loggingInState.setValue((Object)true);
        LoginSubmitter submitter = new LoginSubmitter(this.repository, this.context, this.onSuccess, this.phoneNumberState, this.codeState, this.loggingInState);
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> submitter.submit(c));
        return Unit.INSTANCE;
    }
}
