/*
 * Coroutine continuation for LoginViewModel.loginByVerifyCode. Its fields keep the method's values
 * across suspensions, and resuming re-enters the method with this object as the continuation.
 */
package app.account;

import cn.garsatro.cskg.network.NetworkManager;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import okhttp3.Request;

@DebugMetadata(c = "cn.garsatro.cskg.screens.LoginViewModel", f = "LoginViewModel.kt", l = {134, 141, 148, 156, 56}, m = "loginByVerifyCode")
public final class LoginByVerifyCodeContinuation extends ContinuationImpl {
    public Object owner;
    public String phone;
    public int stepA;
    public int stepB;
    public Request request;
    public final LoginViewModel self;
    public int signedFlags;
    public Object result;
    public NetworkManager network;
    public long timeStamp;

    public LoginByVerifyCodeContinuation(LoginViewModel viewModel, ContinuationImpl completion) {
        super(completion);
        self = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // 设置最高位，表示从挂起点恢复执行
        signedFlags |= 0x80000000;
        // Re-entry passes null for both other arguments, so on resumption loginByVerifyCode gets
        // its inputs only from this object's fields.
        return self.loginByVerifyCode(null, null, this);
    }
}
