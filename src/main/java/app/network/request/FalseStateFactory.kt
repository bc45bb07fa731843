/*
 * Each call returns a new Compose Boolean state that starts false.
 */
package app.network.request

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class FalseStateFactory : () -> MutableState<Boolean> {
  override fun `invoke`(): MutableState<Boolean> = mutableStateOf(false)
}
