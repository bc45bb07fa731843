package app.account;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SendCodeAction implements Function0 {
    public final Context context;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState phoneNumberState;
    public final MutableState agreedState;
    public final MutableState codeState;
    public final MutableState sendingState;
    public final LoginViewModel repository;

    public SendCodeAction(Context context, kotlinx.coroutines.CoroutineScope scope, MutableState phoneNumberState, MutableState agreedState, MutableState codeState, MutableState sendingState, LoginViewModel repository) {
        this.context = context;
        this.scope = scope;
        this.phoneNumberState = phoneNumberState;
        this.agreedState = agreedState;
        this.codeState = codeState;
        this.sendingState = sendingState;
        this.repository = repository;
    }

    @Override
    public final Object invoke() {
        if (LoginScreenKt.readIntState(this.phoneNumberState) != 0 || (Boolean)this.agreedState.getValue()) {
            return Unit.INSTANCE;
        }
        if (((String)this.codeState.getValue()).length() == 0) {
            Toast.makeText((Context)this.context, (CharSequence)"请输入手机号", (int)0).show();
            return Unit.INSTANCE;
        }
        if (((String)this.codeState.getValue()).length() == 11) {
            if (!(Boolean)this.sendingState.getValue()) {
                Toast.makeText((Context)this.context, (CharSequence)"请同意相关协议", (int)0).show();
                return Unit.INSTANCE;
            }
            this.agreedState.setValue((Object)true);
            this.phoneNumberState.setValue((Object)60);
            kotlinx.coroutines.BuildersKt.launch$default(this.scope, null, null, new LoginCodeSender(this.repository, this.context, this.codeState, this.phoneNumberState, this.agreedState, null), 3, null);
        } else {
            Toast.makeText((Context)this.context, (CharSequence)"请输入正确的手机号", (int)0).show();
        }
        return Unit.INSTANCE;
    }
}
