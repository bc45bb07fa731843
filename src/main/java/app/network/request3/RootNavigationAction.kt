/*
 * Navigation click handler: when rootState is not "root" it only resets it to "root"; otherwise it
 * runs action.
 */
package app.network.request3

import androidx.compose.runtime.MutableState

class RootNavigationAction(
    private val action: () -> Unit,
    private val rootState: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (rootState.value == "root") {
            action()
        } else {
            rootState.value = "root"
        }
    }
}
