/*
 * Restarts CourseVideoPlayerKt.PlayerFrame with the full set of player arguments captured when the
 * lambda was built. The fields hold the player holder, playback source, text, playback flags,
 * speed, volume, scale, three long positions and seven callbacks, plus two changed masks and a
 * defaults mask. Compose calls invoke with a composer and an integer. Every captured value is
 * forwarded as stored, except the two changed masks.
 */
package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class PlayerControlsContent implements kotlin.jvm.functions.Function2 {
    public final AliPlayerHolder $holder;
    public final float $scale;
    public final boolean $isPlaying;
    public final kotlin.jvm.functions.Function1<? super Float, kotlin.Unit> $onSeek;
    public final kotlin.jvm.functions.Function1<? super Float, kotlin.Unit> $onSpeedChange;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $onClose;
    public final String $subtitle;
    public final String $title;
    public final boolean $isLoading;
    public final long $duration;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $onBack;
    public final Modifier $modifier;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $onNotes;
    public final PlaybackSource $source;
    public final float $speed;
    public final long $bufferPosition;
    public final float $volume;
    public final boolean $isFullscreen;
    public final long $progress;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $onReload;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> $onPlayPause;
    public final boolean $isBuffering;
    public final int $$changed;
    public final int $$changed1;
    /**
     * $$default is never altered, so any parameter it marks is treated the same way on every
     * restart.
     */
    public final int $$default;

    /**
     * Argument order matches the PlayerFrame call exactly. Several neighbours share a type: speed,
     * volume and scale are floats; progress, duration and bufferPosition are longs; and there are
     * several Function0 and Float-taking callbacks. A swap between them still compiles but feeds
     * PlayerFrame the wrong value, so keep the constructor, the fields and the call in step.
     */
    public PlayerControlsContent(Modifier modifier, AliPlayerHolder holder, PlaybackSource source, String title, boolean isPlaying, boolean isLoading, boolean isBuffering, float speed, long progress, long duration, long bufferPosition, float volume, float scale, String subtitle, boolean isFullscreen, kotlin.jvm.functions.Function0<kotlin.Unit> onBack, kotlin.jvm.functions.Function1<? super Float, kotlin.Unit> onSeek, kotlin.jvm.functions.Function0<kotlin.Unit> onPlayPause, kotlin.jvm.functions.Function1<? super Float, kotlin.Unit> onSpeedChange, kotlin.jvm.functions.Function0<kotlin.Unit> onNotes, kotlin.jvm.functions.Function0<kotlin.Unit> onReload, kotlin.jvm.functions.Function0<kotlin.Unit> onClose, int changed, int changed1, int defaults) {
        this.$modifier = modifier;
        this.$holder = holder;
        this.$source = source;
        this.$title = title;
        this.$isPlaying = isPlaying;
        this.$isLoading = isLoading;
        this.$isBuffering = isBuffering;
        this.$speed = speed;
        this.$progress = progress;
        this.$duration = duration;
        this.$bufferPosition = bufferPosition;
        this.$volume = volume;
        this.$scale = scale;
        this.$subtitle = subtitle;
        this.$isFullscreen = isFullscreen;
        this.$onBack = onBack;
        this.$onSeek = onSeek;
        this.$onPlayPause = onPlayPause;
        this.$onSpeedChange = onSpeedChange;
        this.$onNotes = onNotes;
        this.$onReload = onReload;
        this.$onClose = onClose;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$default = defaults;
    }

    /**
     * The integer from the composer is unboxed and then discarded; the stored masks are used in
     * its place.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only $$changed gets its low bit set before updateChangedFlags. $$changed1 goes through
        // updateChangedFlags alone, and $$default is passed as stored.
        CourseVideoPlayerKt.PlayerFrame(this.$modifier, this.$holder, this.$source, this.$title, this.$isPlaying, this.$isLoading, this.$isBuffering, this.$speed, this.$progress, this.$duration, this.$bufferPosition, this.$volume, this.$scale, this.$subtitle, this.$isFullscreen, this.$onBack, this.$onSeek, this.$onPlayPause, this.$onSpeedChange, this.$onNotes, this.$onReload, this.$onClose, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), this.$$default);
        return kotlin.Unit.INSTANCE;
    }
}
