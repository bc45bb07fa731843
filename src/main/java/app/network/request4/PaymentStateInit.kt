/*
 * Each call creates a new Compose mutable state whose starting value is ExamAnswer.ALIPAY.
 */
package app.network.request4

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class PaymentStateInit :() -> MutableState<ExamAnswer> {
    override fun invoke(): MutableState<ExamAnswer> {
        return mutableStateOf(ExamAnswer.ALIPAY)
    }
}
