/*
 * Copies the current and buffered positions reported by the Aliyun player into Compose state.
 * Negative values are clamped to 0. The position is mirrored into $progress only while no seek is
 * in progress.
 */
package app.network.request;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

public final class PlayerInfoListener implements IPlayer.OnInfoListener {
    public final MutableState<Boolean> $isSeeking;
    public final MutableLongState $bufferPosition;
    public final MutableFloatState $progress;
    public final MutableLongState $durationMs;

    /**
     * Parameter order is $durationMs, $isSeeking, $progress, $bufferPosition. The two long states
     * are easy to swap by mistake.
     */
    public PlayerInfoListener(MutableLongState mutableLongState, MutableState<Boolean> mutableState, MutableFloatState mutableFloatState, MutableLongState mutableLongState2) {
        this.$durationMs = mutableLongState;
        this.$isSeeking = mutableState;
        this.$progress = mutableFloatState;
        this.$bufferPosition = mutableLongState2;
    }

    @Override
    public final void onInfo(InfoBean infoBean) {
        long extraValue;
        InfoCode code = ((InfoBean) infoBean).getCode();
        if (code == null) {
            return;
        }
        // Maps the info code to 1 for the current position, 2 for the buffered position and 0 for
        // any other code, which is then ignored.
        int infoCase = code == InfoCode.CurrentPosition ? 1 : code == InfoCode.BufferedPosition ? 2 : 0;
        if (infoCase == 1) {
            if (((InfoBean) infoBean).getExtraValue() >= 0) {
                extraValue = ((InfoBean) infoBean).getExtraValue();
            } else {
                extraValue = 0;
            }
            this.$durationMs.setLongValue(extraValue);
            // While seeking, $progress is left alone so the player does not overwrite the user's
            // drag value, but $durationMs still updates. Example: an extra value of -3 stores 0.
            if (this.$isSeeking.getValue().booleanValue()) {
                return;
            }
            this.$progress.setFloatValue((float) this.$durationMs.getLongValue());
            return;
        }
        if (infoCase != 2) {
            return;
        }
        this.$bufferPosition.setLongValue(((InfoBean) infoBean).getExtraValue() >= 0 ? ((InfoBean) infoBean).getExtraValue() : 0L);
    }
}
