/*
 * Handles a tap on the update button. When installPending is true, it installs the downloaded APK,
 * first sending the user to grant the unknown-sources permission if the app lacks it. Otherwise,
 * url and apkUrl decide whether it starts an in-app download or opens a link. The handler shares
 * its MutableState holders with the dialog, so writing downloadingState, progressState and
 * downloadIdState here updates the button label. ProgressObserver also writes to these same
 * holders.
 */
package update.dialog

import android.app.DownloadManager
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 更新点击处理器 - 用于下载或安装 APK
 */
class UpdateClickHandler(
    private val context: android.content.Context,
    private val url: String,
    private val apkUrl: String,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val installPending: MutableState<Boolean>,
    private val downloadManagerState: MutableState<DownloadManager?>,
    private val downloadIdState: MutableState<Long?>,
    private val awaitingInstallPermission: MutableState<Boolean>,
    private val downloadingState: MutableState<Boolean>,
    private val progressState: MutableState<Float>,
) : () -> Unit {
    override fun invoke() {
        // The install path always returns early, so a pending install never starts a new download;
        // nothing in this class sets installPending.
        if (installPending.value) {
            val dm = downloadManagerState.value
            val did = downloadIdState.value
            // installDownloadedApk needs both the manager and the id; if either is null, the user
            // is told to download again instead.
            if (dm != null && did != null) {
                val pm = context.packageManager
                // Without the install permission, the handler raises the waiting flag, shows a
                // toast, and opens this app's unknown-sources settings page.
                if (!pm.canRequestPackageInstalls()) {
                    awaitingInstallPermission.value = true
                    Toast.makeText(
                        context,
                        "请允许安装未知来源的应用，授权后将自动安装",
                        Toast.LENGTH_LONG,
                    ).show()
                    val intent =
                        android.content.Intent(
                            android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        ).apply {
                            data = android.net.Uri.parse("package:${context.packageName}")
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is
                            // not an Activity.
                            flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                    context.startActivity(intent)
                } else {
                    installDownloadedApk(context.applicationContext, dm, did)
                }
            } else {
                Toast.makeText(context, "安装失败，请重新下载", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // A tap while a download is running does nothing, so this handler never starts a second
        // download.
        if (downloadingState.value) return

        when {
            url.contains("pgyer.com", ignoreCase = true) && apkUrl.isNotEmpty() -> {
                // The flag is set and progress reset to 0 before launching, so the label changes
                // at once.
                downloadingState.value = true
                progressState.value = 0f
                val appCtx = context.applicationContext
                scope.launch {
                    withContext(Dispatchers.IO) {
                        // Runs on the IO dispatcher with apkUrl passed as appKey; its
                        // ProgressObserver callback stores the id or clears downloadingState on
                        // null.
                        DownloadAndInstallAction(
                            appKey = apkUrl,
                            context = appCtx,
                            onInstalled = ProgressObserver(
                                downloadIdState,
                                downloadingState,
                            ),
                        )()
                    }
                }
            }
            url.isEmpty() && apkUrl.isNotEmpty() -> {
                downloadingState.value = true
                progressState.value = 0f
                scope.launch {
                    try {
                        val appCtx = context.applicationContext
                        // The file is saved as app_update.apk, and a null id is treated as
                        // failure, which clears the downloading flag.
                        val did = downloadApk(appCtx, apkUrl, "app_update.apk")
                        downloadIdState.value = did
                        if (did == null) {
                            downloadingState.value = false
                        }
                    } catch (e: Exception) {
                        android.util.Log.e("UpdateDialog", "外链下载异常", e)
                        // The toast and the flag reset run on Dispatchers.Main, because Toast
                        // needs the main looper.
                        withContext(Dispatchers.Main) {
                            Toast.makeText(
                                context, "下载失败: ${e.message}",
                                Toast.LENGTH_SHORT
                            ).show()
                            downloadingState.value = false
                        }
                    }
                }
            }
            // Failure to open the link, such as no app handling the URI, is caught and shown as a
            // toast instead of crashing.
            url.isNotEmpty() && url.startsWith("http", ignoreCase = true) -> {
                try {
                    context.startActivity(
                        android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)),
                    )
                } catch (e: Exception) {
                    android.util.Log.e("UpdateDialog", "打开链接失败", e)
                    Toast.makeText(context, "无法打开更新链接", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Reached when both url and apkUrl are empty, or when url is non-empty, not http,
                // and not a pgyer link with an apkUrl.
                Toast.makeText(context, "更新配置错误", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
