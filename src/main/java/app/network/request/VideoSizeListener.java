/*
 * Recomputes the video's display aspect ratio from the player's size callback and rotation, then
 * sets aspect-fit scaling and refreshes the surface.
 */
package app.network.request;

import androidx.compose.runtime.MutableFloatState;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;

public final class VideoSizeListener implements IPlayer.OnVideoSizeChangedListener {
    public final MutableFloatState $aspectRatio;
    public final com.aliyun.player.AliPlayer $player;

    public VideoSizeListener(com.aliyun.player.AliPlayer aliPlayer, MutableFloatState mutableFloatState) {
        this.$player = aliPlayer;
        this.$aspectRatio = mutableFloatState;
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
        com.aliyun.player.AliPlayer aliPlayer = this.$player;
        int videoRotation = aliPlayer.getVideoRotation();
        // Brings any rotation into the range 0 to 359. For example, -90 gives (-90 + 360) % 360 =
        // 270, and 450 gives 90.
        int rotation = ((videoRotation % 360) + 360) % 360;
        // A quarter turn swaps the displayed width and height
        int displayWidth = (rotation == 90 || rotation == 270) ? height : width;
        if (rotation == 90 || rotation == 270) {
            height = width;
        }
        // Example: 1920 by 1080 rotated 90 gives 1080 / 1920 = 0.5625. A zero or negative side
        // keeps the old ratio, but scaling is still reset below.
        if (displayWidth > 0 && height > 0) {
            this.$aspectRatio.setFloatValue((float) displayWidth / height);
        }
        aliPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        aliPlayer.surfaceChanged();
    }
}
