/*
 * Serves as a no-argument callback whose payload type depends on actionType, so the caller must
 * pair them: a MutableState<Boolean> for 0, a Context for anything else.
 */
package app.exam.realviewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class ExamActionHandler(private val payload: Any, private val actionType: Int) : () -> Unit {
    override fun invoke() {
        when (actionType) {
            // 0: hide the state flag; otherwise copy the contact e-mail
            0 -> (payload as MutableState<Boolean>).value = false
            else -> {
                val ctx = payload as Context
                val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("email", "contact@app.example")
                clipboard.setPrimaryClip(clip)
                // Confirms the copy to the user with a short toast on the same Context.
                Toast.makeText(ctx, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
