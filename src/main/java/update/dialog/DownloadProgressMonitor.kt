/*
 * Polls `DownloadManager` once a second for a single download id and writes progress, completion
 * and the manager itself into shared Compose state. It returns at once if there is no id or no
 * download is in progress. `downloadingState` is both the loop condition and an output: a success,
 * a failure or an unexpected error sets it false, and any other code that clears it ends the loop
 * after the current wait. Cancellation of the coroutine also stops the loop and is passed on to
 * the caller.
 */
package update.dialog

import android.app.DownloadManager
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 下载进度监听
 * 在协程中执行，定时查询下载状态
 */
suspend fun CoroutineScope.DownloadProgressMonitor(
    context: Context,
    downloadId: MutableState<Long?>,
    downloadingState: MutableState<Boolean>,
    downloadManagerState: MutableState<DownloadManager?>,
    progressState: MutableState<Float>,
    completedState: MutableState<Boolean>
) {
    val id = downloadId.value ?: return
    if (!downloadingState.value) return

    try {
        // The `as?` cast yields null instead of throwing, and clearing the downloading flag lets
        // the UI leave the downloading state.
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        if (downloadManager == null) {
            Log.e("UpdateDialog", "获取 DownloadManager 失败")
            downloadingState.value = false
            return
        }

        // Exposes the manager through shared state so other holders of that state can reach the
        // same instance.
        downloadManagerState.value = downloadManager

        // 持续查询进度直到下载完成
        while (downloadingState.value && isActive) {
            try {
                val query = DownloadManager.Query().setFilterById(id)
                downloadManager.query(query)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // `getColumnIndex` returns -1 for a missing column, which the check below
                        // screens out before any read.
                        val bytesDownloaded = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                        val totalBytes = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                        val status = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)

                        if (bytesDownloaded >= 0 && totalBytes >= 0 && status >= 0) {
                            val downloaded = cursor.getLong(bytesDownloaded)
                            val total = cursor.getLong(totalBytes)
                            val downloadStatus = cursor.getInt(status)

                            // 更新进度
                            if (total > 0) {
                                // Example: 5242880 of 10485760 bytes gives 0.5. While the total is
                                // not above zero, the previous progress is kept, and the coercion
                                // caps overshoot at 1.
                                progressState.value = (downloaded * 1.0f / total).coerceIn(0f, 1f)
                            }

                            // 检查下载状态
                            when (downloadStatus) {
                                DownloadManager.STATUS_SUCCESSFUL -> {
                                    // 下载成功
                                    downloadingState.value = false
                                    completedState.value = true
                                }
                                // On failure `completedState` stays false, so only the cleared
                                // flag and the toast signal the failure.
                                DownloadManager.STATUS_FAILED -> {
                                    // 下载失败
                                    Log.e("UpdateDialog", "下载失败")
                                    downloadingState.value = false
                                    Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Per-poll errors are only logged and the loop continues, so one failed query does
                // not end monitoring.
                Log.e("UpdateDialog", "查询下载进度异常", e)
            }

            // 每 1 秒查询一次
            delay(1000)
        }
    } catch (e: CancellationException) {
        // Cancellation thrown by `delay` lands here and is rethrown so the generic handler below
        // does not swallow it.
        throw e
    } catch (e: Exception) {
        Log.e("UpdateDialog", "下载进度监听异常", e)
        // Any other error stops monitoring by clearing the shared flag.
        downloadingState.value = false
    }
}
