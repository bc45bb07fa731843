/*
 * Keeps only the digits from the typed text and cuts it to as many characters as the type's maxNum
 * has. With maxNum 50, input "1a23" becomes "123" and then "12".
 */
package app.bellabex.generate

import androidx.compose.runtime.MutableState
import cn.garsatro.cskg.features.bellabex.BellaBexQuestionTypeConfig

class CountFieldChange(
    private val questionType: BellaBexQuestionTypeConfig,
    private val text: MutableState<String>,
) : (String) -> Unit {
override fun invoke(input: String) {
        val digits = input.filter { it.isDigit() }
        val maxLength = questionType.maxNum.toString().length.coerceAtLeast(1)
        text.value = digits.take(maxLength)
    }
}
