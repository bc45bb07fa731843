/*
 * Runs one Alipay payment through the SDK's PayTask for the given activity and maps the returned
 * map into a PayResult. Any exception becomes a PayResult with status "-1".
 */
package app.network.request4

import android.app.Activity
import android.util.Log

class AlipayPayCoroutine(
    private val orderInfo: String,
    private val activity: Activity
) {
    /**
     * The function is suspend but never suspends itself; payV2 runs on whatever thread the
     * caller's dispatcher provides.
     */
    suspend fun pay(): AlipayHelper.PayResult {
        return try {
            Log.d("AlipayHelper", "开始拉起支付宝 SDK: hasOrderInfo=${orderInfo.isNotBlank()}")
            AlipayHelper.logOrderSummary(orderInfo)
            val payTask = com.alipay.sdk.app.PayTask(activity)
            val result = payTask.payV2(orderInfo, true)

            val payResult = AlipayHelper.PayResult(
                resultStatus = result["resultStatus"] ?: "",
                result = result["result"] ?: "",
                memo = result["memo"] ?: ""
            )

            Log.d("AlipayHelper", "支付宝 SDK 回调: resultStatus=${payResult.resultStatus}, memo=${payResult.memo}")

            payResult
        } catch (e: Exception) {
            // Only Exception is caught. The memo carries the exception message, or a fixed
            // fallback text when the message is null.
            Log.e("AlipayHelper", "支付宝 SDK 调用异常", e)
            AlipayHelper.PayResult(
                resultStatus = "-1",
                result = "",
                memo = e.message ?: "支付异常"
            )
        }
    }
}
