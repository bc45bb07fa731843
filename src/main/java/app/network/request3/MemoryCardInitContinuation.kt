/*
 * Runs an init step: it uploads progress, then on success sets the ready flag, loads config and
 * marks the step done.
 */
package app.network.request3

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class MemoryCardInitContinuation(
	private val viewModel: MemoryCardViewModel,
	private val context: Context,
	private val readyState: MutableState<Boolean>,
	private val doneState: MutableState<Boolean>,
) {
	suspend fun run() {
		// If the upload reports failure, a short toast is shown and both flags keep their values.
		if (!viewModel.uploadProgress()) {
			Toast.makeText(context, "初始化失败，请重试", Toast.LENGTH_SHORT).show()
			return
		}
		readyState.setStateFlag(true)
		viewModel.loadConfig()
		// Set only after loadConfig returns, so done implies config loading finished.
		doneState.value = true
	}
}
