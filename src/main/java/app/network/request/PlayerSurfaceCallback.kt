/*
 * Ties a SurfaceView's surface lifecycle to the holder's AliPlayer. Creation stores the surface,
 * bumps the holder's generation and attaches it to the player, a size change refreshes the player
 * and fires onSurfaceReady, and destruction schedules a delayed release.
 */
package app.network.request

import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.aliyun.player.IPlayer

class PlayerSurfaceCallback(
    private val playerHolder: AliPlayerHolder,
    private val surfaceView: SurfaceView
) : SurfaceHolder.Callback {
  private var surface: Surface? = null

  override fun surfaceCreated(p1: SurfaceHolder) {
    surface = p1.`surface`
    val e = surface!!
    val d = playerHolder
    val c = surfaceView
    d.`surfaceGeneration` += 0x1L
    d.`surface` = e
    d.`surfaceView` = c
    val i = d.player
    i.`setSurface`(e)
    i.`setScaleMode`(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
  }

  override fun `surfaceChanged`(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    // Changes that arrive before creation or after destruction do nothing, because the local
    // surface is null then.
    val activeSurface = surface ?: return
    val d = playerHolder
    val i = d.player
    // The identity check skips the refresh if the holder now points at a different surface.
    if (d.`surface` === activeSurface) {
      i.`setScaleMode`(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
      i.`surfaceChanged`()
      i.`redraw`()
      d.`onSurfaceReady`?.`invoke`()
    }
  }

  override fun `surfaceDestroyed`(holder: SurfaceHolder) {
    val activeSurface = surface ?: return@surfaceDestroyed
    val d = playerHolder
    if (d.`surface` === activeSurface) {
      // release is deferred; the generation tells whether a newer surface arrived meanwhile
      d.`surfaceGeneration`.let { generation ->
        d.`handler`.postDelayed(ReleaseSurfaceTask(d, generation, activeSurface), 2500L)
      }
    }
    // Clearing the local surface makes any later change or destroy callback return early.
    surface = null
  }
}
