/*
 * Adapts lifecycle observation into the function shape DisposableEffect expects: invoking it with
 * an effect scope builds a ResumeInstallObserver over the shared install states, adds it to the
 * owner's lifecycle, and returns a LifecycleDisposer built from that same owner and observer as
 * the effect's disposal result.
 */
package update.dialog

import android.app.DownloadManager
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

/**
 * 生命周期事件监听
 */
class InstallEffect(
    val lifecycleOwner: LifecycleOwner,
    val context: Context,
    val pendingInstall: MutableState<Boolean>,
    val downloadManagerState: MutableState<DownloadManager?>,
    val downloadIdState: MutableState<Long?>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // 生命周期事件观察者声明
        val observer = ResumeInstallObserver(context, pendingInstall, downloadManagerState, downloadIdState)
        // 将观察者监听器添加到生命周期所属容器中
        lifecycleOwner.lifecycle.addObserver(observer)
        // The disposer gets the exact observer instance that was just added.
        return LifecycleDisposer(lifecycleOwner, observer, 0)
    }
}
