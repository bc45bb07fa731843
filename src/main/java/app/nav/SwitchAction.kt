package app.nav

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

class SwitchAction(val target: Any?, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // kind picks the action and fixes target's type, and a mismatched target throws
        // ClassCastException. Any kind other than 0 to 2 clears focus.
        when (kind) {
            0 -> {
                Toast.makeText((target as androidx.navigation.NavHostController).a, "链接暂不支持", Toast.LENGTH_SHORT).show()
                return Unit
            }
            1 -> return (target as l7.v0).b?.childSerializers() ?: l7.x0_2.a
            2 -> {
                (target as MutableState<Any?>).value = null
                return Unit
            }
            else -> {
                (target as FocusManager).clearFocus()
                return Unit
            }
        }
    }
}
