/*
 * Runs one APK download as a suspend call and hands its Long result, or null after a thrown error,
 * to a callback on the main thread. On failure it first shows a short toast with the error
 * message.
 */
package update.dialog

import android.content.Context
import android.util.Log
import android.widget.Toast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Downloads the APK and reports the result (or null on failure) on the main thread.
internal class DownloadAndInstallAction(
    private val appKey: String,
    private val context: Context,
    private val onInstalled: (Long?) -> Unit
) {
    suspend operator fun invoke() {
        try {
            val url =
                "https://api.pgyer.com/apiv2/app/install?_api_key=YOUR_PGYER_API_KEY&appKey=$appKey"
            val apk = downloadApk(context, url, "app_update.apk")
            withContext(Dispatchers.Main) { onInstalled(apk) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("UpdateDialog", "下载异常", e)
            withContext(Dispatchers.Main) {
                Toast.makeText(context, "下载失败: ${e.message}", Toast.LENGTH_SHORT)
                    .show()
                onInstalled(null)
            }
        }
    }

}
