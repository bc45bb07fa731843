package app.network.request

import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceView
import com.aliyun.player.AliPlayer

class AliPlayerHolder(
    val player: AliPlayer
) {
  /**
   * Work posted here runs on the main thread.
   */
  val handler: Handler = Handler(Looper.getMainLooper())
  var surface: Surface? = null
  var surfaceView: SurfaceView? = null
  /**
   * Bumped on each new surface so deferred releases can tell they are stale.
   */
  var surfaceGeneration: Long = 0L
  var onSurfaceReady: (() -> Unit)? = null
}
