package app.bellabex.generate

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import cn.garsatro.cskg.features.bellabex.BellaBexQuestionTypeConfig

class CountStepIncrease(
    private val focusManager: FocusManager,
    private val onEditingChange: (Boolean) -> Unit,
    private val questionType: BellaBexQuestionTypeConfig,
    private val count: Int,
    private val onCommit: (Int) -> Unit,
    private val text: MutableState<String>,
    private val editing: MutableState<Boolean>,
) : () -> Unit {
/**
 * Same sequence as CountRowStepAction: commits the typed text, ends editing, drops focus and
 * reports editing as finished.
 */
override fun invoke() {
        commitCount(questionType, count, onCommit, text)
        editing.value = false
        focusManager.clearFocus()
        onEditingChange(false)
    }
}
