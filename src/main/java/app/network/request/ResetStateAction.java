/*
 * Other source types, including a null lessonState, fail both instanceof checks. They skip the
 * reset and still reach onComplete.
 */
package app.network.request;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 处理重置课程状态。
 * 对手动来源和阿里云点播来源清空选中项并增加刷新计数，然后调用完成回调。
 */
public final class ResetStateAction implements Function0 {
    public final PlaybackSource lessonState;
    public final Function0 onComplete;
    public final MutableState selectedItem;
    public final MutableLongState refreshCounter;

    public ResetStateAction(PlaybackSource lessonState, Function0 onComplete, MutableState selectedItem,
            MutableLongState refreshCounter) {
        this.lessonState = lessonState;
        this.onComplete = onComplete;
        this.selectedItem = selectedItem;
        this.refreshCounter = refreshCounter;
    }

    @Override
    public final Object invoke() {
        PlaybackSource source = this.lessonState;
        if (source instanceof PlaybackSource.ManualSource || source instanceof PlaybackSource.AliyunVodSource) {
            List<Float> playbackSpeeds = CourseVideoPlayerKt.PLAYBACK_SPEEDS;
            selectedItem.setValue(null);
            MutableLongState counter = this.refreshCounter;
            // Each matching call raises the counter by exactly one, for example from 4 to 5.
            // Observers get a new value even when the selection was already null.
            counter.setLongValue(counter.getLongValue() + 1L);
        }
        onComplete.invoke();
        return Unit.INSTANCE;
    }
}
