/*
 * One callback class with two behaviors, chosen by which constructor is used. The Context/Activity
 * constructor sets mode 0 for a purchase click, and the CoroutineScope/DataStoreManager
 * constructor sets mode 1 for a logout click. scopeOrContext and activityOrDataStore hold
 * different types in each mode, and invoke casts them back according to mode, so mode and contents
 * must stay in step. Mode 0 checks agreement, then the activity, then login, and ends by setting
 * showDialog to false or true. Mode 1 clears agreed and launches a LogoutSubmitter coroutine.
 */
package app.network.request4;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import app.account.LogoutSubmitter;
import app.network.request2.FusionManager;

import cn.garsatro.cskg.data.DataStoreManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class VipPurchaseAction implements Function0<Unit> {
    public final int mode;
    /**
     * Holds an Activity in mode 0 and a DataStoreManager in mode 1. Pairing the wrong object with
     * a mode makes the cast in invoke throw ClassCastException.
     */
    public final Object activityOrDataStore;
    public final Object scopeOrContext;
    public final MutableState agreed;
    public final MutableState showDialog;

    /**
     * 构造函数：模式 0 - purchaseClick
     */
    public VipPurchaseAction(
            Context context,
            Activity activity,
            MutableState agreed,
            MutableState showDialog) {
        this.mode = 0;
        this.scopeOrContext = context;
        this.activityOrDataStore = activity;
        this.agreed = agreed;
        this.showDialog = showDialog;
    }

    /**
     * 构造函数：模式 1 - logoutClick
     */
    public VipPurchaseAction(
            CoroutineScope scope,
            MutableState agreed,
            DataStoreManager dataStore,
            MutableState showDialog) {
        this.mode = 1;
        this.scopeOrContext = scope;
        this.agreed = agreed;
        this.activityOrDataStore = dataStore;
        this.showDialog = showDialog;
    }

    @Override
    public Unit invoke() {
        switch (mode) {
            case 0:
                // purchaseClick 逻辑
                Context context = (Context) scopeOrContext;
                Activity activity = (Activity) activityOrDataStore;
                // 检查是否同意协议
                boolean hasAgreed = (boolean) agreed.getValue();
                // The unboxing cast means a null agreed value throws here instead of being treated
                // as false.
                if (!hasAgreed) {
                    Toast.makeText(context, (CharSequence) "请先阅读并同意会员服务协议", Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                }

                // 检查 Activity 是否可用
                if (activity == null) {
                    Toast.makeText(context, (CharSequence) "无法获取Activity", Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                }

                // 检查登录状态
                FusionManager.ObsSingleton singleton = FusionManager.ObsSingleton;
                FusionManager instance = singleton.getInstance();
                boolean isLogin = instance.isLogin();
                // A logged-out user gets the dialog closed and the activity passed to
                // notifyActivity, while a logged-in user gets the dialog flag set to true. Unlike
                // PurchaseClickAction, no package check or purchase callback follows.
                if (!isLogin) {
                    // 未登录：将对话框状态设为 false
                    VipItemViewKt.setStateValue(showDialog, false);
                    singleton.getInstance().notifyActivity(activity); // 通知 Activity
                    return Unit.INSTANCE;
                } else {
                    VipItemViewKt.setStateValue(showDialog, true);
                }

                return Unit.INSTANCE;
            // Any mode other than 0 runs the logout branch. Only the two constructors set mode, so
            // in practice this is mode 1.
            default:
                // logoutClick 逻辑
                CoroutineScope scope = (CoroutineScope) scopeOrContext;
                DataStoreManager dataStore = (DataStoreManager) activityOrDataStore;
                Boolean disagree_value = Boolean.FALSE;
                // agreed is cleared before the coroutine is launched, so it stays false even if
                // the submit later fails.
                agreed.setValue(disagree_value); // 设置 agreed 为 false
                LogoutSubmitter submitter = new LogoutSubmitter(dataStore, showDialog);
                // The lambda ignores its scope argument and hands its continuation to submit.
                // launch returns at once, so invoke does not wait for the logout to finish.
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> submitter.submit(c));
                return Unit.INSTANCE;
        }
    }

}
