/*
 * Creates a new Compose state on each call, starting at ExamAnswer.ALIPAY, usable as a remember
 * initializer.
 */
package app.network.request

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.network.request4.ExamAnswer

class PaymentMethodStateFactory : () -> MutableState<ExamAnswer> {
    override fun invoke(): MutableState<ExamAnswer> = mutableStateOf(ExamAnswer.ALIPAY)
}
