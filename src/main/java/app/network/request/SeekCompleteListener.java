/*
 * Resumes playback after a seek only when the pending-seek flag is set, and clears the flag first.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;

public final class SeekCompleteListener implements IPlayer.OnSeekCompleteListener {
    public final MutableState<Boolean> $isPendingSeek;
    public final com.aliyun.player.AliPlayer $player;

    public SeekCompleteListener(com.aliyun.player.AliPlayer aliPlayer, MutableState<Boolean> mutableState) {
        this.$player = aliPlayer;
        this.$isPendingSeek = mutableState;
    }

    @Override
    public final void onSeekComplete() {
        if (this.$isPendingSeek.getValue().booleanValue()) {
            // The flag is reset before start, so a later seek completion with no new request does
            // not start the player again.
            this.$isPendingSeek.setValue(false);
            this.$player.start();
        }
    }
}
