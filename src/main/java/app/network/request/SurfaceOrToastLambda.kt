/*
 * Wraps a target as a one-argument callback that returns a value. Kind 0 builds a SurfaceView from
 * the given Context and registers a PlayerSurfaceCallback for the AliPlayerHolder target; other
 * kinds show the argument as a short toast.
 */
package app.network.request

import android.content.Context
import android.view.SurfaceView
import android.widget.Toast

class SurfaceOrToastLambda(
    val target: Any,
    val kind: Int
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                val context = arg as Context
                val surfaceView = SurfaceView(context)
                surfaceView.holder.addCallback(PlayerSurfaceCallback(
                    (target as AliPlayerHolder), surfaceView))
                return surfaceView
            }

            else -> {
                val message = arg as String
                Toast.makeText(target as Context, message, Toast.LENGTH_SHORT).show()
                return Unit
            }
        }
    }
}
