/*
 * Resumes a paused player once the device orientation matches the one asked for. That is landscape
 * when visible is true and portrait otherwise. It then refits the video to its surface and clears
 * the pause flag.
 */
package app.network.request

import android.content.res.Configuration
import androidx.compose.runtime.MutableState
import com.aliyun.player.AliPlayer
import com.aliyun.player.IPlayer
import kotlinx.coroutines.delay

object ScaleModeUpdater {
    suspend fun update(
        visible: Boolean,
        configuration: Configuration,
        player: AliPlayer,
        userPaused: MutableState<Boolean>,
    ) {
        val mode = if (visible) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
        // For example, visible true while the configuration is still portrait returns without
        // touching the player.
        if (!userPaused.value || configuration.orientation != mode) return
        delay(120)
        player.scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT
        player.surfaceChanged()
        player.redraw()
        player.start()
        userPaused.value = false
    }
}
