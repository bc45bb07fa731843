/*
 * Groups one AliPlayer with the state of the surface it draws on, which PlayerSurfaceCallback
 * writes and reads.
 */
package app.network.request

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.SurfaceView
import com.aliyun.player.AliPlayer

class AliPlayerHolder(
    @JvmField val player: AliPlayer
) {
  /**
   * Tasks posted here run on the main thread.
   */
  @JvmField val handler: Handler = Handler(Looper.getMainLooper())
  @JvmField var surface: Surface? = null
  var surfaceView: SurfaceView? = null
  @JvmField var surfaceTexture: SurfaceTexture? = null
  var surfaceGeneration: Long = 0L
  @JvmField var onSurfaceReady: (() -> Unit)? = null
}
