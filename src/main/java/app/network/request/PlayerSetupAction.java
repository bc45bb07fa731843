/*
 * Starts video output once three conditions hold together: the controller has a pending start, the
 * lifecycle is at least RESUMED, and the holder has a valid surface whose view is laid out with
 * non-zero width and height. When all three hold, the player is set to autoplay with aspect-fit
 * scaling, told the surface changed, redrawn, and started if its status allows. It returns Unit
 * whether or not anything ran, so it can be called repeatedly until the conditions are met.
 */
package app.network.request;

import android.view.Surface;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerSetupAction implements Function0 {
    public final AliPlayerController $playbackState;
    public final AliPlayer $player;
    public final AliyunSurfaceHolder $surfaceHolder;
    public final LifecycleOwner $lifecycleOwner;

    public PlayerSetupAction(LifecycleOwner lifecycleOwner, AliyunSurfaceHolder surfaceHolder, AliPlayerController playbackState, AliPlayer player) {
        this.$lifecycleOwner = lifecycleOwner;
        this.$surfaceHolder = surfaceHolder;
        this.$playbackState = playbackState;
        this.$player = player;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Lifecycle.State is ordered from DESTROYED up to RESUMED, and RESUMED is the highest
        // value, so only a resumed owner passes this comparison.
        boolean isResumed = this.$lifecycleOwner.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0;
        AliyunSurfaceHolder aliyunSurfaceHolder = this.$surfaceHolder;
        Surface surface = aliyunSurfaceHolder.surface;
        View view2;
        View view3;
        boolean surfaceReady;
        // The surface must be valid and its view laid out with a non-zero size
        if (surface != null && surface.isValid() && (view2 = aliyunSurfaceHolder.view) != null && view2.getWidth() > 0
                && (view3 = aliyunSurfaceHolder.view) != null && view3.getHeight() > 0) {
            surfaceReady = true;
        } else {
            surfaceReady = false;
        }
        if (this.$playbackState.pendingStart && isResumed && surfaceReady) {
            // pendingStart is cleared before any player call, so a later invocation that still
            // meets every condition does nothing until pendingStart is set again.
            this.$playbackState.pendingStart = false;
            IPlayer player = this.$player;
            player.setAutoPlay(true);
            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            player.surfaceChanged();
            player.redraw();
            // An explicit start is issued only for status values 2 and 4. For any other status,
            // the action ends after redraw.
            if (player.getPlayerStatus() == 4 || player.getPlayerStatus() == 2) {
                player.start();
            }
        }
        return Unit.INSTANCE;
    }
}
