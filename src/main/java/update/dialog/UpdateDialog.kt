/*
 * Shows an app-update alert and drives the download-then-install flow. UpdateDialog keeps the
 * flow's state in remembered MutableStates: download id, DownloadManager, progress, downloading
 * and downloaded flags, and pendingInstall. It passes the same state objects to the download
 * button, the progress monitor and the resume-install effect, so each one reads what the others
 * write. downloadApk enqueues a system download into the app's external downloads directory and
 * returns its id, or null on failure. installDownloadedApk confirms the download, sends the user
 * to the unknown-sources setting if permission is missing, then resolves the file URI and opens
 * the package installer.
 */
package update.dialog

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import cn.garsatro.cskg.features.practice.VersionCheck
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 更新对话框
 *
 * @param check 版本检查对象
 * @param visible 是否显示
 * @param forceUpdate 是否强制更新
 * @param onDismiss 关闭回调
 */
@Composable
fun UpdateDialog(
    check: VersionCheck?,
    visible: Boolean,
    forceUpdate: Boolean,
    onDismiss: () -> Unit
) {
    // Returning before any remember call means that hiding the dialog drops all remembered state,
    // so showing it again starts from a fresh, not-downloaded state.
    if (!visible || check == null) return

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    val isDownloaded = remember { mutableStateOf(false) }
    val isDownloading = remember { mutableStateOf(false) }
    val progress = remember { mutableStateOf(0f) }    // 下载进度
    val downloadId = remember { mutableStateOf<Long?>(null) }    // 下载任务id
    val downloadManager = remember { mutableStateOf<DownloadManager?>(null) }    // 下载管理器
    val pendingInstall = remember { mutableStateOf(false) }    // 是否待安装
    val message = check.content ?: "发现新版本，请立即更新"
    // The file is fetched from redirectUrl, while downloadUrl serves as the file name and
    // notification description.
    val apkUrl = check.redirectUrl ?: ""
    val apkName = check.downloadUrl ?: ""

    // 屏蔽返回键逻辑，仅强制更新有效
    if (forceUpdate) {
        // The empty handler consumes back presses so the system back action never runs while a
        // forced update is shown.
        BackHandler(enabled = true) {}
    }

    // 生命周期事件监听，从设置返回后继续安装
    DisposableEffect(lifecycleOwner, pendingInstall.value) {
        // The effect is keyed on pendingInstall.value, so each change disposes the previous effect
        // and registers a fresh observer.
        InstallEffect(
            lifecycleOwner,
            context,
            pendingInstall,
            downloadManager,
            downloadId
        ).invoke(this)
    }
    // 监听下载状态，更新进度条
    LaunchedEffect(downloadId.value, isDownloaded.value) {
        // The LaunchedEffect restarts whenever the download id or the downloaded flag changes,
        // which cancels the previous monitoring run.
        DownloadProgressMonitor(
            context,
            downloadId,
            isDownloading,
            downloadManager,
            progress,
            isDownloaded
        )
    }
    // When forced, outside taps and back do nothing, and the null dismissButton removes the close
    // button.
    AlertDialog(
        // 关闭对话框监听，强制时不允许关闭
        onDismissRequest = { if (!forceUpdate) onDismiss() },
        confirmButton = {
            DownloadButton(
                context,
                apkUrl,
                apkName,
                coroutineScope,
                isDownloaded,
                downloadManager,
                downloadId,
                pendingInstall,
                isDownloading,
                progress
            ).invoke(currentComposer, 0)
        },
        // 非强制更新时显示关闭按钮
        dismissButton = if (!forceUpdate) {
            { ConfirmButton(onDismiss).invoke(currentComposer, 0) }
        } else null,
        title = UpdateDialogComposables.titleLambda,
        text = {
            UpdateDialogContent(
                message = message,
                isDownloaded = isDownloaded,
                isDownloading = isDownloading,
                progress = progress
            )()
        },
        containerColor = Color.White,
        tonalElevation = 0.dp
    )
}

/**
 * Returns the DownloadManager id, or null after logging and toasting any failure.
 * CancellationException is rethrown so that coroutine cancellation still propagates instead of
 * being reported as a download failure.
 */
suspend fun downloadApk(context: Context, url: String, name: String): Long? {
    return try {
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setTitle("正在下载新版本")
            setDescription(name)
            // The system notification stays visible after the download completes.
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            // 下载到应用专属的外部下载目录
            setDestinationInExternalFilesDir(
                context,
                Environment.DIRECTORY_DOWNLOADS,
                name
            )

            // 允许WiFi和移动数据下载
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        }

        // enqueue returns at once while the system service downloads in the background. The id is
        // the key that later queries and installDownloadedApk use.
        val id = dm.enqueue(request)
        // The toast is always posted on the main dispatcher, whichever dispatcher calls this
        // function.
        withContext(Dispatchers.Main) {
            DownloadStartedToast(context, null).invokeSuspend(Unit)
        }
        id
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("UpdateDialog", "下载失败", e)
        withContext(Dispatchers.Main) {
            DownloadFailedToast(context, e, null).invokeSuspend(Unit)
        }
        null
    }
}

/**
 * Every failure path ends in a toast rather than a thrown exception, because the outer catch also
 * covers startActivity errors.
 */
fun installDownloadedApk(context: Context, downloadManager: DownloadManager, downloadId: Long) {
    try {
        // 检查下载状态，确保我们有一个成功的文件
        downloadManager.query(DownloadManager.Query().setFilterById(downloadId)).use { cursor ->
            if (cursor?.moveToFirst() == true) {
                val statusColumn = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                // Only a found row whose readable status is not STATUS_SUCCESSFUL stops the
                // install. If the query finds no row or no status column, the code falls through.
                if (statusColumn >= 0 && cursor.getInt(statusColumn) != DownloadManager.STATUS_SUCCESSFUL) {
                    Toast.makeText(context, "下载未完成或失败，无法安装", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }

        // 安装未知来源应用的权限检查
        val isNotificationEnabled = context.packageManager.canRequestPackageInstalls()
        // If permission is missing, the install stops here, and ResumeInstallObserver can re-enter
        // after the user returns with pendingInstall set.
        if (!isNotificationEnabled) {
            // 提示用户手动开启
            Toast.makeText(context, "请允许安装未知来源的应用", Toast.LENGTH_LONG).show()
            // 跳转到设置页
            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                // The package: URI opens the setting for this app alone.
                data = Uri.parse("package:${context.packageName}")
                // NEW_TASK is needed because callers may pass an application context, as
                // ResumeInstallObserver does.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            return
        }

        // 获取URI
        var apkUri: Uri? = downloadManager.getUriForDownloadedFile(downloadId)

        // 备选方案：直接从 DownloadManager 查询 local_uri 列获取文件路径
        if (apkUri == null) {
            // This fallback runs only when getUriForDownloadedFile gives null, and it reads the
            // COLUMN_LOCAL_URI value instead. Its own catch only logs, so a query error still
            // reaches the not-found toast below.
            try {
                val query = DownloadManager.Query().setFilterById(downloadId)
                downloadManager.query(query)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val uriColumn = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                        if (uriColumn >= 0) {
                            val uriString = cursor.getString(uriColumn)
                            if (uriString != null) {
                                apkUri = Uri.parse(uriString)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("UpdateDialog", "查询下载文件路径失败", e)
            }
        }

        // Reached when both lookups fail to produce a URI.
        if (apkUri == null) {
            Toast.makeText(context, "安装失败: 无法找到下载的文件", Toast.LENGTH_SHORT).show()
            return
        }

        val installIntent = Intent(Intent.ACTION_VIEW).apply {

            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The installer needs this read grant to open the URI handed over by DownloadManager.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The APK MIME type routes the intent to the package installer.
            setDataAndType(apkUri, "application/vnd.android.package-archive")
        }
        context.startActivity(installIntent)
    } catch (e: Exception) {
        // A null exception message is rendered as the text "null".
        Toast.makeText(context, "安装失败: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
