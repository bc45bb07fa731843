/*
 * Keyboard action for the count field: passes the typed text, the current count and onCommit to
 * commitCount, then clears focus, so the commit sees the text before the field loses focus.
 */
package app.bellabex.generate

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import cn.garsatro.cskg.features.bellabex.BellaBexQuestionTypeConfig

class CountFieldDone(
    private val focusManager: FocusManager,
    private val questionType: BellaBexQuestionTypeConfig,
    private val count: Int,
    private val onCommit: (Int) -> Unit,
    private val text: MutableState<String>,
) : (KeyboardActionScope) -> Unit {
override fun invoke(keyboardActionScope: KeyboardActionScope) {
        commitCount(questionType, count, onCommit, text)
        focusManager.clearFocus()
    }
}
