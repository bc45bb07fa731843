package app.nav

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
class SwitchAction(val target: Any?, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // kind picks the action and fixes target's type, and a mismatched target throws
        // ClassCastException. Any kind other than 0 to 2 clears focus.
        when (kind) {
            0 -> {
                Toast.makeText((target as androidx.navigation.NavHostController).context, "链接暂不支持", Toast.LENGTH_SHORT).show()
                return Unit
            }
            // The serialization plugin's childSerializers lambda: it read the descriptor's private
            // generated serializer, which Kotlin cannot reach, so it takes that serializer itself.
            1 -> return (target as GeneratedSerializer<*>?)?.childSerializers() ?: emptyArray<KSerializer<*>>()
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
