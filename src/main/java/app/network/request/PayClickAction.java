/*
 * Handles a pay button press by running checks in a fixed order before any payment starts:
 * agreement accepted, pay info present, activity available, user logged in. A failed check ends
 * the call with a toast, with a silent return, or by handing login over to FusionManager. A
 * payment coroutine is launched only when every check passes.
 */
package app.network.request;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;

import app.network.request2.FusionManager;
import cn.garsatro.cskg.features.course.CoursePayInfoVO;

public final class PayClickAction implements kotlin.jvm.functions.Function0 {
    public final MutableState<Boolean> $agreed;
    public final Context $context;
    public final CourseViewModel $payFlow;
    public final CoursePayInfoVO $payInfo;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $onPaid;
    public final MutableState<Boolean> $showLogin;
    public final MutableState<Boolean> $isLoggingIn;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final Activity $activity;

    /**
     * The constructor parameters come in a different order from the fields: the first state is
     * $agreed, the second $showLogin and the third $isLoggingIn.
     */
    public PayClickAction(Context context, CoursePayInfoVO coursePayInfoVO, Activity activity, kotlinx.coroutines.CoroutineScope coroutineScope, MutableState<Boolean> mutableState, CourseViewModel courseViewModel, kotlin.jvm.functions.Function0<kotlin.Unit> onPaid, MutableState<Boolean> mutableState2, MutableState<Boolean> mutableState3) {
        this.$context = context;
        this.$payInfo = coursePayInfoVO;
        this.$payFlow = courseViewModel;
        this.$onPaid = onPaid;
        this.$showLogin = mutableState2;
        this.$isLoggingIn = mutableState3;
        this.$scope = coroutineScope;
        this.$agreed = mutableState;
        this.$activity = activity;
    }

    @Override
    public final Object invoke() {
        Context context = this.$context;
        if (!this.$agreed.getValue().booleanValue()) {
            Toast.makeText(context, "请先阅读并同意购课协议", 0).show();
            return kotlin.Unit.INSTANCE;
        }
        CoursePayInfoVO coursePayInfoVO = this.$payInfo;
        // A null pay info returns without any message. Because this check comes after the
        // agreement check, an unaccepted agreement still shows its toast.
        if (coursePayInfoVO == null) {
            return kotlin.Unit.INSTANCE;
        }
        kotlinx.coroutines.CoroutineScope coroutineScope = this.$scope;
        Activity activity = this.$activity;
        if (activity != null) {
            FusionManager.Singleton companion = FusionManager.Companion;
            if (!companion.getInstance().isLogin()) {
                // When the user is not logged in, the activity is handed to notifyActivity and no
                // payment starts.
                companion.getInstance().notifyActivity(activity);
            } else {
                // $showLogin and $isLoggingIn are not read here; they are only passed through to
                // the payment coroutine together with the callback.
                kotlinx.coroutines.BuildersKt.launch$default(coroutineScope, null, null, new StartPaymentContinuation(this.$payFlow, coursePayInfoVO, context, activity, this.$onPaid, this.$showLogin, this.$isLoggingIn, null), 3, null);
            }
        } else {
            Toast.makeText(context, "无法获取Activity", 0).show();
        }
        return kotlin.Unit.INSTANCE;
    }
}
