/*
 * Handles a tap on a payment method by checking three things in order: that the agreement is
 * accepted, that an activity is available and that the user is logged in. The first check that
 * fails ends the call with a toast or a login prompt. Otherwise it stores the choice, closes the
 * dialog and starts the payment coroutine in the caller's scope. The Compose states are shared
 * with the caller, so it sees these changes directly.
 */
package app.network.request4

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.network.request2.FusionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 支付方式选择回调
 */
class PaymentMethodHandler(
    private val context: Context,
    private val activity: Activity?,
    private val scope: CoroutineScope,
    private val agreedState: MutableState<Boolean>,
    private val showDialogState: MutableState<Boolean>,
    private val selectedMethodState: MutableState<ExamAnswer>,
    private val packageIdState: MutableState<String>,
    private val viewModel: VipPaymentViewModel,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
    private val loadingState: MutableState<Boolean>
) : (ExamAnswer) -> Unit {
    override fun invoke(paymentMethod: ExamAnswer) {
        if (agreedState.value == false) {
            Toast.makeText(context, "请先阅读并同意会员服务协议", Toast.LENGTH_SHORT).show()
            return
        }

        // Only the activity, not the plain context, goes to the login prompt and the payment
        // coroutine.
        val ctx = activity ?: run {
            Toast.makeText(context, "无法获取Activity", Toast.LENGTH_SHORT).show()
            return
        }

        // Logged-out users see the dialog close without the choice being stored, so they must pick
        // again after logging in.
        if (FusionManager.getInstance().isLogin() == false) {
            showDialogState.value = false
            FusionManager.getInstance().notifyActivity(ctx)
            return
        }

        // 选择支付方式并关闭弹窗
        selectedMethodState.value = paymentMethod
        showDialogState.value = false

        // 获取当前选中的套餐ID
        val currentPackageId = packageIdState.value
        Log.d("VipPayment", "选择支付方式: packageId=$currentPackageId, paymentMethod=${paymentMethod.name}, payWay=${paymentMethod.payWay}")

        // 开始支付流程
        scope.launch {
            VipStartPaymentCoroutine(
                viewModel, packageIdState, paymentMethod,
                context, ctx, onSuccess, onFailure, loadingState
            )
        }
    }
}
