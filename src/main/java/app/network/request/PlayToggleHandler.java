/*
 * Receives a Boolean from the inline player UI and acts only when it differs from expectedValue; a
 * matching value returns Unit with no effect.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;

import com.aliyun.player.AliPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 处理内联播放器的状态切换。
 * 切换时记录是否需要暂停（已标记、正在播放或加载中），需要时暂停播放器，再调用额外回调。
 */
public final class PlayToggleHandler implements Function1 {
    public final boolean expectedValue;
    public final AliPlayer player;
    public final Function1 onChanged;
    public final MutableState pausedState;
    public final MutableState loadingState;

    public PlayToggleHandler(boolean expectedValue, AliPlayer player, Function1 onChanged, MutableState pausedState,
            MutableState loadingState) {
        this.expectedValue = expectedValue;
        this.player = player;
        this.onChanged = onChanged;
        this.pausedState = pausedState;
        this.loadingState = loadingState;
    }

    @Override
    public final Object invoke(Object o) {
        Boolean shouldPlay = (Boolean) o;
        if (shouldPlay.booleanValue() != expectedValue) {
            // wasPaused is read before pausedState is overwritten, so a flag that is already set
            // stays set. For example, a player already marked paused that is neither playing nor
            // loading still gives shouldPause true.
            boolean wasPaused = (Boolean) pausedState.getValue();
            boolean shouldPause;
            // 播放器状态 3 表示正在播放
            if (!wasPaused && player.getPlayerStatus() != 3 && !(Boolean) loadingState.getValue()) {
                shouldPause = false;
            } else {
                shouldPause = true;
            }
            pausedState.setValue(shouldPause);
            if (shouldPause) {
                player.pause();
            }
            // onChanged receives the original value, and only after pause has been called where
            // needed.
            onChanged.invoke(shouldPlay);
        }
        return Unit.INSTANCE;
    }
}
