/*
 * Creates a course order on the server, then passes its pay parameters to the Alipay or WeChat
 * flow chosen by the selected pay method. Only results treated as success or pending go on to
 * handlePaymentResult, which gets the order id and onComplete. Cancellations, failures, blank
 * parameters and thrown errors end in a short toast. The isPaying flag is raised for the whole run
 * and cleared on every exit.
 */
package app.network.request

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.network.request4.AlipayPayCoroutine
import app.network.request4.ExamAnswer as PayMethod
import app.network.request4.PayStatus
import app.network.request4.WeChatPayHelper
import cn.garsatro.cskg.features.course.CoursePayInfoVO
import cn.garsatro.cskg.network.NetResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun startPaymentContinuation(
    viewModel: CourseViewModel,
    payInfo: CoursePayInfoVO,
    context: Context,
    activity: Activity,
    onComplete: () -> Unit,
    isPaying: MutableState<Boolean>,
    payMethod: MutableState<PayMethod>
) {
    isPaying.value = true
    try {
        // 1. 创建订单
        val orderResult = CourseApi.addCourseOrder(payInfo.courseId, payMethod.value.payWay)
        // A failed order request never reaches a payment SDK; its error description is shown
        // instead.
        when (orderResult) {
            is NetResult.Success -> {
                val order = orderResult.data
                val payParamsJson = order.payParams
                // Blank pay parameters leave nothing to hand to either SDK, so the flow stops at
                // the toast below.
                if (payParamsJson.isNotBlank()) {
                    // 2. 发起支付
                    when (payMethod.value) {
                        PayMethod.ALIPAY -> {
                            // The Alipay call runs on the IO dispatcher, off the caller's thread,
                            // and this function resumes here with its result.
                            val alipayResult = withContext(Dispatchers.IO) {
                                AlipayPayCoroutine(payParamsJson, activity).pay()
                            }
                            // Codes 9000 and 8000 both go on to confirmation, 6001 only shows a
                            // cancellation toast, and any other code shows the memo.
                            when (alipayResult.resultStatus) {
                                "9000",
                                "8000" -> {
                                    handlePaymentResult(viewModel, order.orderId, context, onComplete)
                                }
                                "6001" -> {
                                    Toast.makeText(context, "支付已取消", Toast.LENGTH_SHORT).show()
                                }
                                else -> {
                                    Toast.makeText(context, "支付失败：${alipayResult.memo}", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                        PayMethod.WECHAT -> {
                            when (val status = WeChatPayHelper.requestPayment(activity, payParamsJson)) {
                                // Pending is handled like Success, so handlePaymentResult decides
                                // the final outcome.
                                PayStatus.Success, PayStatus.Pending -> {
                                    handlePaymentResult(viewModel, order.orderId, context, onComplete)
                                }
                                PayStatus.Cancelled -> {
                                    Toast.makeText(context, "支付已取消", Toast.LENGTH_SHORT).show()
                                }
                                is PayStatus.Failure -> {
                                    Toast.makeText(context, status.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, "创建订单失败：支付参数为空", Toast.LENGTH_SHORT).show()
                }
            }
            is NetResult.Failure -> {
                Toast.makeText(context, "创建订单失败：${orderResult.error.localizedDescription}", Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: CancellationException) {
        throw e // Don't swallow cooperative cancellation
    } catch (e: Throwable) {
        // Any other throwable becomes a toast; a null message falls back to the unknown-error
        // text.
        Toast.makeText(context, "支付异常：${e.localizedMessage ?: "未知错误"}", Toast.LENGTH_SHORT).show()
    } finally {
        // Runs after success, failure and rethrown cancellation alike, so the paying flag cannot
        // stay true.
        isPaying.value = false
    }
}
