/*
 * Forces sensor landscape with hidden system bars while the effect is active, but only when
 * locking is requested and an activity exists. Its function type lets it serve directly as a
 * DisposableEffect body; the returned result carries the insets controller, the activity and the
 * prior orientation.
 */
package app.network.request

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class OrientationLockEffect(
    private val lockOrientation: Boolean,
    private val activity: Activity?
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return if (lockOrientation && activity != null) {
            // Read before the orientation is overwritten below; reading it afterwards would yield
            // landscape instead of the prior setting.
            val previousOrientation = activity.requestedOrientation
            val activityRef = activity
            val windowRef = activityRef.window
            val controller = WindowInsetsControllerCompat(windowRef, windowRef.decorView)
            activityRef.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            OrientationRestoreEffect(controller, activityRef, previousOrientation)
        } else {
            // No window or orientation state is touched in this case.
            EmptyDisposableEffect()
        }
    }
}
