/*
 * Casts its single captured value and its input to whatever the chosen kind expects, so a
 * mismatched pairing fails with ClassCastException when invoked.
 */
package app.jallatix

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

// kind 0 collects the paths of collapsed nodes, any other kind builds a DisposableEffect result.
class TreeNodeVisitor(private val captured: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val paths = captured as MutableCollection<String>
                val node = input as MindNode
                if (node.collapsed) paths += node.path
                return Unit
            }

            else -> {
                val calibrating = captured as MutableState<Boolean>
                val scope = input as DisposableEffectScope
                // The returned result sets the calibrating flag back to false when the effect
                // leaves composition or restarts.
                return scope.onDispose { calibrating.value = false }
            }
        }
    }
}
