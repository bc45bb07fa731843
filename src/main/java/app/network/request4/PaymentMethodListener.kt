/*
 * Callback that writes the chosen ExamAnswer into shared Compose state, so readers of that state
 * recompose, and logs its name and payWay.
 */
package app.network.request4

import android.util.Log
import androidx.compose.runtime.MutableState

class PaymentMethodListener(
    private val selectedMethod: MutableState<ExamAnswer>
) : (ExamAnswer) -> Unit {
    override fun invoke(paymentMethod: ExamAnswer) {
        selectedMethod.value = paymentMethod
        Log.d("VipPayment", "切换支付方式: paymentMethod=${paymentMethod.name}, payWay=${paymentMethod.payWay}")
    }
}
