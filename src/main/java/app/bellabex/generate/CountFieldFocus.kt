/*
 * Focus handler for the count field. It commits the typed text only on a change from focused to
 * unfocused, tracked in the shared focused flag. On gaining focus it refills the text with the
 * current count, so editing starts from the committed value.
 */
package app.bellabex.generate

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import cn.garsatro.cskg.features.bellabex.BellaBexQuestionTypeConfig

class CountFieldFocus(
    private val count: Int,
    private val focused: MutableState<Boolean>,
    private val questionType: BellaBexQuestionTypeConfig,
    private val onCommit: (Int) -> Unit,
    private val text: MutableState<String>,
) : (FocusState) -> Unit {
override fun invoke(focusState: FocusState) {
        if (focused.value && !focusState.isFocused) {
            commitCount(questionType, count, onCommit, text)
        }
        focused.value = focusState.isFocused
        if (focusState.isFocused) {
            text.value = count.toString()
        }
    }
}
