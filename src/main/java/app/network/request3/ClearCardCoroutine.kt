/*
 * Runs the progress clear off the caller's thread, then reports the outcome in a short toast and
 * refreshes only on success.
 */
package app.network.request3

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程执行清除，提示结果，成功时刷新
 */
suspend fun clearCardCoroutine(viewModel: MemoryCardViewModel, context: Context) {
    val clearProg: Boolean = withContext(Dispatchers.IO) {
        cleanProgressCoroutine(viewModel)
    }

    val statusText: String = if (clearProg) "清除成功" else "清除失败"
    // The toast is shown after withContext resumes on the caller's dispatcher, which must be able
    // to show UI.
    Toast.makeText(context, statusText, Toast.LENGTH_SHORT).show()

    if (clearProg) {
        viewModel.refresh()
    }
}
