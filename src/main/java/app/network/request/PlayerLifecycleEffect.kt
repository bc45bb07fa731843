/*
 * Attaches a player lifecycle observer for as long as a DisposableEffect is active. invoke packs
 * the controller, player, callback and playback state holders into a PlayerLifecycleObserver,
 * registers it on the owner's lifecycle and returns a handle pairing the owner with that same
 * observer.
 */
package app.network.request

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import com.aliyun.player.AliPlayer

class PlayerLifecycleEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: AliPlayerController,
    private val player: AliPlayer,
    private val callback: () -> Unit,
    private val isPlaying: MutableState<Boolean>,
    private val position: MutableLongState,
    private val duration: MutableLongState,
    private val bufferPercent: State<(Long) -> Unit>,
    private val seekTarget: MutableLongState,
    private val isBuffering: State<Boolean>,
    private val isPrepared: State<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // A fresh observer is built on every invocation, so each effect run registers its own
        // instance; the lifecycle owner itself is not passed in.
        val observer = PlayerLifecycleObserver(
            viewModel,
            player,
            callback,
            isPlaying,
            position,
            duration,
            bufferPercent,
            seekTarget,
            isBuffering,
            isPrepared
        )
        lifecycleOwner.lifecycle.addObserver(observer)
        return LifecycleObserverHandle(lifecycleOwner, observer)
    }
}
