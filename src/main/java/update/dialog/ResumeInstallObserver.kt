/*
 * Resumes a deferred APK install when the app comes back to the foreground. On ON_RESUME it goes
 * ahead only when pendingInstall is set, the package manager reports that the app may request
 * package installs, and both the shared DownloadManager and the download id are present. It then
 * clears pendingInstall and hands off to installDownloadedApk with the application context.
 */
package update.dialog

import android.app.DownloadManager
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ResumeInstallObserver(
    val context: Context,
    val pendingInstall: MutableState<Boolean>,
    val downloadManagerState: MutableState<DownloadManager?>,
    val downloadIdState: MutableState<Long?>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // 检测生命周期是否处于在前台
        // 当用户在设置中开启权限返回应用时，应用进入前台触发 ON_RESUME
        if (event == Lifecycle.Event.ON_RESUME) {
            // Every other lifecycle event, and a resume with no pending install, is ignored.
            if (pendingInstall.value) {
                val hasPermission = context.packageManager.canRequestPackageInstalls()
                if (hasPermission) {
                    val dm = downloadManagerState.value
                    val id = downloadIdState.value
                    // If the manager or the id is still null, pendingInstall stays true, so a
                    // later resume tries again.
                    if (dm != null && id != null) {
                        // 成功获取权限后重置状态
                        pendingInstall.value = false
                        // 使用application上下文进行安装
                        val appContext = context.applicationContext
                        // pendingInstall is cleared before this call, so a later resume does not
                        // retry even if the install then fails with a toast.
                        installDownloadedApk(appContext, dm, id)
                    }
                }
            }
        }
    }
}
