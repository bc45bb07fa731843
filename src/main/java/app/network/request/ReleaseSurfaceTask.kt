package app.network.request

import android.view.Surface

/**
 * Deferred release posted by PlayerSurfaceCallback.surfaceDestroyed: detaches and releases the surface
 * unless a newer one arrived meanwhile (the holder's generation moved on).
 */
class ReleaseSurfaceTask(
    private val holder: AliPlayerHolder,
    private val generation: Long,
    private val surface: Surface
) : Runnable {
    override fun run() {
        if (holder.surfaceGeneration != generation || holder.surface !== surface) return
        holder.player.setSurface(null)
        holder.surface = null
        holder.surfaceView = null
        surface.release()
    }
}
