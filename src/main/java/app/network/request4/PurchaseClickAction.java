/*
 * Purchase-button handler that runs a chain of guards before calling onPurchase. The agreement
 * flag must be true, the activity must be non-null, FusionManager must report a logged-in user and
 * the selected package id must be non-empty. The first failing guard ends the call. The agreement,
 * activity and package guards show a short Toast, while the login guard sets showLoginDialog to
 * false and passes the activity to notifyActivity. Because of this order, a user who has not
 * agreed sees the agreement Toast even when also logged out.
 */
package app.network.request4;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import app.network.request2.FusionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PurchaseClickAction implements Function0<Unit> {
    public final Context context;
    public final Activity activity;
    public final Function0 onPurchase;
    public final MutableState agreed;
    public final MutableState showLoginDialog;
    public final MutableState selectedPackageId;

    public PurchaseClickAction(
            Context context,
            Activity activity,
            Function0 onPurchase,
            MutableState agreed,
            MutableState showLoginDialog,
            MutableState selectedPackageId
    ) {
        this.context = context;
        this.activity = activity;
        this.onPurchase = onPurchase;
        this.agreed = agreed;
        this.showLoginDialog = showLoginDialog;
        this.selectedPackageId = selectedPackageId;
    }

    @Override
    public Unit invoke() {
        // 1. 检查是否同意了服务协议
        boolean hasAgreed = (boolean) agreed.getValue();
        // The cast unboxes the state value, so a null in agreed throws here rather than counting
        // as not agreed.
        if (!hasAgreed) {
            Toast.makeText(context, (CharSequence) "请先阅读并同意会员服务协议", Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }

        // 2. 检查 Activity 是否可用
        if (activity == null) {
            Toast.makeText(context, (CharSequence) "无法获取Activity", Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }

        // 3. 检查用户是否已登录
        FusionManager.ObsSingleton singleton = FusionManager.ObsSingleton;
        FusionManager instance = singleton.getInstance();
        boolean isLogin = instance.isLogin();
        // On this path the dialog state is set to false, not true, before notifyActivity is
        // called.
        if (!isLogin) {
            // 如果未登录，将对话框状态设为 false 并通知 Activity
            VipItemViewKt.setStateValue(showLoginDialog, false);
            singleton.getInstance().notifyActivity(activity);
            return Unit.INSTANCE;
        }

        // 4. 检查是否已选择套餐
        String selectedId = (String) selectedPackageId.getValue();
        // An empty id shows the Toast. A null value would throw on length() instead.
        if (selectedId.length() == 0) {
            Toast.makeText(context, (CharSequence) "请选择套餐", Toast.LENGTH_SHORT).show();
            return Unit.INSTANCE;
        }

        // 5. 执行购买回调
        onPurchase.invoke();
        return Unit.INSTANCE;
    }
}
