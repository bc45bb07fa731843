/*
 * Creates a VIP order through the repository and launches the Alipay or WeChat SDK with the
 * returned payment parameters. Paid or pending results go to pollPaymentStatus, which receives
 * both callbacks and confirms the order by its id. On every exit path isCreatingOrder is true
 * while the function runs and false afterwards, because the reset sits in finally.
 */
package app.network.request4

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import cn.garsatro.cskg.network.NetResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VipStartPaymentCoroutine(
    repository: VipPaymentViewModel,
    packageId: MutableState<String>,
    paymentMethod: ExamAnswer,
    context: Context,
    activity: Activity,
    onPaymentSuccess: () -> Unit,
    onPaymentCancel: () -> Unit,
    isCreatingOrder: MutableState<Boolean>
) {
    // This is set before the network call, and the finally block clears it even after an early
    // return or an exception.
    isCreatingOrder.value = true
    try {
        Log.d("VipPayment", "开始创建会员订单: packageId=${packageId.value}")
        // packageId.value is read here and read again in the failure log, so a change in between
        // would log a different id.
        val result = repository.createVipOrder(packageId.value, paymentMethod)

        when (result) {
            is NetResult.Success -> {
                val orderData = result.data

                // A null body or blank payment parameters ends the function here with only a
                // toast, and neither callback is called.
                if (orderData == null || orderData.payParams.isBlank()) {
                    Log.e("VipPayment", "创建会员订单成功但支付参数为空")
                    Toast.makeText(context, "创建订单失败: 返回数据为空", Toast.LENGTH_SHORT).show()
                    return
                }

                val orderId = orderData.orderId
                val payParams = orderData.payParams

                Log.d("VipPayment", "会员订单创建成功: orderId=$orderId, paymentMethod=${paymentMethod.name}")

                when (paymentMethod) {
                    ExamAnswer.ALIPAY -> {
                        Log.d("VipPayment", "准备拉起支付宝 SDK: orderId=$orderId")
                        // The Alipay pay() call runs on the IO dispatcher, so it does not block
                        // the caller's thread while the SDK works.
                        val payResult = withContext(Dispatchers.IO) {
                            AlipayPayCoroutine(payParams, activity).pay()
                        }
                        Log.d("VipPayment", "支付宝 SDK 返回: orderId=$orderId, resultStatus=${payResult.resultStatus}")
                        // 9000: paid, 8000: still processing, 6001: cancelled by the user
                        if (payResult.resultStatus == "9000" || payResult.resultStatus == "8000") {
                            pollPaymentStatus(repository, orderId, context, onPaymentSuccess, onPaymentCancel)
                        } else if (payResult.resultStatus == "6001") {
                            onPaymentCancel()
                            Toast.makeText(context, "支付已取消", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, "支付失败: ${payResult.memo}", Toast.LENGTH_SHORT).show()
                        }
                    }
                    ExamAnswer.WECHAT -> {
                        Log.d("VipPayment", "准备拉起微信 SDK: orderId=$orderId")
                        val payStatus = WeChatPayHelper.requestPayment(activity, payParams)
                        Log.d("VipPayment", "微信 SDK 返回: orderId=$orderId, result=${payStatus::class.simpleName}")
                        // As with Alipay, Success and Pending both lead to server polling, not to
                        // onPaymentSuccess directly.
                        when (payStatus) {
                            PayStatus.Success, PayStatus.Pending -> {
                                pollPaymentStatus(repository, orderId, context, onPaymentSuccess, onPaymentCancel)
                            }
                            PayStatus.Cancelled -> {
                                onPaymentCancel()
                                Toast.makeText(context, "支付已取消", Toast.LENGTH_SHORT).show()
                            }
                            is PayStatus.Failure -> {
                                // A failure shows only the message carried by the status, and the
                                // function then returns through finally.
                                Toast.makeText(context, payStatus.message, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                }
            }

            is NetResult.Failure -> {
                // An order-creation failure is logged and shown to the user, and neither callback
                // runs.
                Log.e("VipPayment", "创建会员订单失败: packageId=${packageId.value}, error=${result.error}")
                Toast.makeText(context, "创建订单失败: ${result.error}", Toast.LENGTH_SHORT).show()
            }
        }
    } finally {
        isCreatingOrder.value = false
    }
}
