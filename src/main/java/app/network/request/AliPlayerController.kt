/*
 * Creates one AliPlayer from the application context, so no Activity is held, and keeps url,
 * source and autoplay fields.
 */
package app.network.request

import android.content.Context
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory

class AliPlayerController(
    context: Context
) {
  val player: AliPlayer = AliPlayerFactory.createAliPlayer(context.`applicationContext`)
  var url: String? = null
  var source: String? = null
  @JvmField var autoPlay: Boolean = false
}
