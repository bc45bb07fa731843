/*
 * Captures every argument of a CourseVideoPlayer call so the runtime can invoke that composable
 * again on recomposition. invoke replays the call with the captured values and the Composer the
 * runtime supplies. The lesson, source, controller, callbacks and modifier are passed on exactly
 * as given, so a restart reuses them unchanged.
 */
package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 内联课程视频播放器入口，重组时重新调用 CourseVideoPlayer。
 */
public final class CoursePlayerScreenLambda implements Function2 {
    public final CourseLesson lesson;
    public final PlaybackSource lessonState;
    public final Function0 onBack;
    public final AliPlayerController controller;
    public final long position;
    public final Function1 onSeek;
    public final boolean autoPlay;
    public final Function1 onProgress;
    public final Modifier modifier;
    public final int changedFlags;

    public CoursePlayerScreenLambda(CourseLesson lesson, PlaybackSource lessonState, Function0 onBack,
            AliPlayerController controller, long position, Function1 onSeek, boolean autoPlay, Function1 onProgress,
            Modifier modifier, int changedFlags) {
        this.lesson = lesson;
        this.lessonState = lessonState;
        this.onBack = onBack;
        this.controller = controller;
        this.position = position;
        this.onSeek = onSeek;
        this.autoPlay = autoPlay;
        this.onProgress = onProgress;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj_changedFlags) {
        Composer composer = (Composer) obj;
        ((Integer) obj_changedFlags).intValue();
        // Sets the lowest bit of the captured flags and lets updateChangedFlags adjust them before
        // they reach CourseVideoPlayer.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        CourseVideoPlayerKt.CourseVideoPlayer(this.lesson, this.lessonState, this.onBack, this.controller, this.position, this.onSeek, this.autoPlay, this.onProgress, this.modifier, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
