/*
 * Builds the course video player around the Aliyun player held by AliPlayerController.
 * CourseVideoPlayer keeps playback state in Compose state objects and wires the player's
 * listeners, lifecycle, loading, polling and auto-hide effects to that shared state. It then draws
 * everything through PlayerFrame. PlayerFrame renders the surface, an error or spinner overlay and
 * the control row, and reports taps back as callbacks, which CourseVideoPlayer turns into action
 * objects that act on the player. The speed list and state readers at the top are exposed under
 * JVM names so Java action classes can reach them.
 */
@file:JvmName("CourseVideoPlayerKt")

package app.network.request

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.SurfaceView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.aliyun.player.IPlayer
import kotlinx.coroutines.delay

/** Speeds offered by the player's speed menu. */
@JvmField
val PLAYBACK_SPEEDS: List<Float> = listOf(0.75f, 1.0f, 1.25f, 1.5f, 2.0f)

/**
 * Same list as PLAYBACK_SPEEDS; this is the one PlayerFrame's speed menu iterates.
 */
@JvmField
val speedOptions: List<Float> = PLAYBACK_SPEEDS

/**
 * Renders the float as Kotlin prints it, so 1.0f shows as "1.0x" and 0.75f as "0.75x".
 */
fun formatSpeed(speed: Float): String = "${speed}x"

/** Whether the player has prepared its source: until then a pending seek position stands for the position. */
fun isPaused(state: State<Boolean>): Boolean = state.value

/** The player's state readers as the Java actions call them. */
object CoursePlayerScreen {
    @JvmField
    val playbackSpeeds: List<Float> = PLAYBACK_SPEEDS

    /**
     * isPrepared and isPlaying both just read the State they are given; which flag they report
     * depends only on which State the caller passes.
     */
    @JvmStatic
    fun isPrepared(state: State<Boolean>): Boolean = state.value

    @JvmStatic
    fun isPlaying(state: State<Boolean>): Boolean = state.value
}

/**
 * Formats milliseconds as minutes:seconds and clamps negatives to zero. For example, 125000 ms
 * gives "02:05". Minutes are not folded into hours, so 3725000 ms gives "62:05".
 */
private fun formatTime(ms: Long): String {
    val s = ms.coerceAtLeast(0L) / 1000
    return "%02d:%02d".format(s / 60, s % 60)
}

/**
 * The lesson's video: loads [source] into the controller's player (20 s load timeout), resumes at
 * [startPositionMs], reports the position to [onProgress] every 5 s, on pause and when it leaves, and
 * shows play/pause, seek, speed and fullscreen controls that hide themselves while playing.
 */
@Composable
fun CourseVideoPlayer(
    lesson: CourseLesson,
    source: PlaybackSource,
    onRetry: () -> Unit,
    controller: AliPlayerController,
    startPositionMs: Long,
    onProgress: (Long) -> Unit,
    fullscreen: Boolean,
    onFullscreenChange: (Boolean) -> Unit,
    modifier: Modifier
) {
    // The holder is recreated only when the controller hands out a different player instance.
    val player = controller.player
    val holder = remember(player) { AliPlayerHolder(player) }
    // onProgress and source go through rememberUpdatedState, so listeners and effects created once
    // still call the latest callback and see the latest source.
    val onProgressState = rememberUpdatedState(onProgress)
    val sourceState = rememberUpdatedState<PlaybackSource?>(source)
    // duration, position and buffered are in milliseconds. progress uses the same millisecond
    // scale, since PlayerFrame bounds the slider by duration.
    val duration = remember { mutableLongStateOf(0L) }
    val position = remember { mutableLongStateOf(0L) }
    val buffered = remember { mutableLongStateOf(0L) }
    // The position to seek to once the source is prepared.
    val pendingSeek = remember { mutableLongStateOf(0L) }
    val progress = remember { mutableFloatStateOf(0f) }
    // These flags are shared with the listener and action objects below, which flip them as the
    // player reports prepare, state, loading and error events.
    val prepared = remember { mutableStateOf(false) }
    val playing = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(false) }
    val buffering = remember { mutableStateOf(false) }
    val startWhenPrepared = remember { mutableStateOf(false) }
    val startAfterSeek = remember { mutableStateOf(false) }
    val dragging = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val speed = remember { mutableFloatStateOf(1f) }
    val aspect = remember { mutableFloatStateOf(16f / 9f) }
    // reloads is a counter: bumping it relaunches the source-loading effect keyed on it.
    // PlayPauseAction and ResetStateAction are each handed a way to bump it.
    val reloads = remember { mutableLongStateOf(0L) }
    val suppressTick = remember { mutableStateOf(false) }
    val controlsVisible = remember { mutableStateOf(true) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // activity is null when the context is not an Activity, and OrientationLockEffect receives it
    // that way.
    val activity = LocalContext.current as? Activity
    // Volume: a vertical drag on the video sets the music volume; the indicator shows for a second.
    val context = LocalContext.current
    val audioManager = remember(context) { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    // maxVolume is floored at 1, so the percentage computed from it in VolumeDragStart never
    // divides by zero.
    val maxVolume = remember(audioManager) { audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC).coerceAtLeast(1) }
    val volumePercent = remember { mutableIntStateOf(0) }
    val volumeIndicator = remember { mutableStateOf(false) }
    // Because it is keyed on both values, the one-second timer restarts on every volume change
    // during a drag, so the indicator hides one second after the last change.
    LaunchedEffect(volumeIndicator.value, volumePercent.intValue) {
        if (volumeIndicator.value) { delay(1000); volumeIndicator.value = false }
    }

    // All player listeners are installed once per player instance. The cleanup object, built from
    // the same state, runs when the player changes or the composable leaves.
    DisposableEffect(player) {
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
        player.setOnPreparedListener(PlayerPreparedListener(player, duration, prepared, loading, error, speed, pendingSeek,
            position, progress, startWhenPrepared, startAfterSeek, onProgressState))
        player.setOnStateChangedListener(PlayerStateListener(playing, position, pendingSeek, onProgressState))
        player.setOnVideoSizeChangedListener(VideoSizeListener(player, aspect))
        player.setOnInfoListener(PlayerInfoListener(position, dragging, progress, buffered))
        // Buffering while playing shows the same spinner as loading.
        player.setOnLoadingStatusListener(object : IPlayer.OnLoadingStatusListener {
            override fun onLoadingBegin() { buffering.value = true }
            override fun onLoadingProgress(percent: Int, netSpeed: Float) {}
            override fun onLoadingEnd() { buffering.value = false }
        })
        player.setOnSeekCompleteListener(SeekCompleteListener(player, startAfterSeek))
        player.setOnErrorListener(VideoErrorListener(playing, prepared, loading, sourceState, error))
        val cleanup = PlayerDisposableEffect(player, controller, holder, prepared, pendingSeek, position, duration,
            onProgressState, playing, loading)
        onDispose { cleanup.dispose() }
    }
    // Ties the player to the lifecycle owner. The lambda passed in starts playback if the
    // controller asked for autoplay, clearing the flag first so it fires at most once.
    DisposableEffect(lifecycleOwner, player) {
        PlayerLifecycleEffect(lifecycleOwner, controller, player, {
            if (controller.autoPlay) {
                controller.autoPlay = false
                player.start()
            }
        }, prepared, pendingSeek, position, onProgressState, duration, playing, loading)(this)
    }
    // Re-runs whenever fullscreen or the activity changes, so the requested orientation follows
    // the fullscreen flag.
    DisposableEffect(fullscreen, activity) { OrientationLockEffect(fullscreen, activity)(this) }
    // Playback paused for the fullscreen switch is refitted and resumed once the orientation follows.
    val userPaused = remember { mutableStateOf(false) }
    val configuration = LocalConfiguration.current
    // Re-runs when fullscreen or the actual orientation changes, so the scale mode is recomputed
    // after the rotation catches up with the request.
    LaunchedEffect(fullscreen, configuration.orientation) { ScaleModeUpdater.update(fullscreen, configuration, player, userPaused) }
    // Reloads when the source object changes or reloads is bumped. It receives startPositionMs and
    // pendingSeek so a new load can resume at the stored position.
    LaunchedEffect(source, reloads.longValue) {
        VideoSourceLoader.load(source, controller, lesson, player, startPositionMs, reloads, pendingSeek, playing, prepared,
            loading, error, startWhenPrepared, suppressTick)
    }
    // Keyed on the lesson id only, so the poller keeps running across reloads of the same lesson
    // and restarts for a new lesson.
    LaunchedEffect(lesson.lessonId) {
        PlaybackProgressPoller(controller, lesson, prepared, pendingSeek, position, onProgressState, duration).run()
    }
    // The auto-hide timer runs only while the controls are shown and the video is playing; any
    // change to either flag cancels and re-keys it.
    LaunchedEffect(controlsVisible.value, playing.value) {
        if (controlsVisible.value && playing.value) ControlsAutoHideEffect(duration, dragging, controlsVisible)
    }

    Box(modifier) {
        // While the slider is dragged, only progress and the dragging flag change; SeekToAction
        // receives them with position when the drag ends. Going fullscreen while playing pauses
        // first and sets userPaused, which ScaleModeUpdater receives.
        PlayerFrame(
            Modifier.pointerInput(audioManager) {
                // The vertical drag handler is restarted when the AudioManager changes; it works
                // on the music stream volume.
                VerticalDragGestureEffect(audioManager, maxVolume, controlsVisible, position, volumePercent, volumeIndicator)
            }, holder, source, error.value, playing.value, loading.value || buffering.value, controlsVisible.value, speed.floatValue,
            position.longValue, duration.longValue, progress.floatValue, aspect.floatValue, fullscreen,
            onPlayPause = { PlayPauseAction({ reloads.longValue += 1 }, player, prepared, playing, position, duration).invoke() },
            onSeek = { value ->
                dragging.value = true
                controlsVisible.value = true
                progress.floatValue = value
            },
            onSeekFinished = { SeekToAction(player, dragging, progress, position).invoke() },
            onSpeedChange = { value -> PlaybackSpeedListener(player, speed).invoke(value) },
            onToggleControls = { controlsVisible.value = !controlsVisible.value },
            onReload = { ResetStateAction(source, onRetry, error, reloads).invoke() },
            onFullscreenChange = {
                if (playing.value) { player.pause(); userPaused.value = true }
                onFullscreenChange(!fullscreen)
            }
        )
        // Shows the percent set by the drag handlers; for example, volume 7 of a maximum of 15
        // reads as 47%.
        if (volumeIndicator.value) {
            Text("音量 ${volumePercent.intValue}%", Modifier.align(Alignment.Center).background(Color(0x99000000)).padding(8.dp),
                color = Color.White, fontSize = 14.sp)
        }
    }
}

/** The player's surface: a SurfaceView whose surface the holder hands to the player. */
@Composable
fun AliyunPlayerSurface(holder: AliPlayerHolder, modifier: Modifier) {
    // SurfaceOrToastLambda builds the view and links it to the holder; the cast requires it to
    // return a SurfaceView.
    AndroidView(factory = { SurfaceOrToastLambda(holder, 0)(it) as SurfaceView }, modifier = modifier)
}

/**
 * Holds no state except the speed menu's open flag: everything shown comes from parameters, and
 * every user action leaves through a callback. Tapping anywhere on the frame toggles the controls.
 */
@Composable
fun PlayerFrame(
    modifier: Modifier,
    holder: AliPlayerHolder,
    source: PlaybackSource,
    error: String?,
    isPlaying: Boolean,
    isLoading: Boolean,
    controlsVisible: Boolean,
    speed: Float,
    position: Long,
    duration: Long,
    progress: Float,
    aspectRatio: Float,
    isFullscreen: Boolean,
    onPlayPause: () -> Unit,
    onSeek: (Float) -> Unit,
    onSeekFinished: () -> Unit,
    onSpeedChange: (Float) -> Unit,
    onToggleControls: () -> Unit,
    onReload: () -> Unit,
    onFullscreenChange: () -> Unit
) {
    val menuExpanded = remember { mutableStateOf(false) }
    // The frame's height follows aspectRatio, which the video-size listener updates, with black
    // around the fitted video.
    Box(
        modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .background(Color.Black)
            .clickable(onClick = onToggleControls)
    ) {
        AliyunPlayerSurface(holder, Modifier.fillMaxSize())
        // A playback error takes precedence over the source's own unavailability message. Either
        // one replaces the spinner with the reload button.
        val message = error ?: (source as? PlaybackSource.UnavailableSource)?.message
        when {
            message != null -> Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(message, color = Color.White, fontSize = 14.sp)
                TextButton(onClick = onReload) { Text("重新加载") }
            }
            // The spinner shows while loading or buffering, and also while the source itself is
            // still a LoadingSource.
            isLoading || source is PlaybackSource.LoadingSource ->
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
        }
        if (controlsVisible) {
            Row(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Color(0x66000000))
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onPlayPause) {
                    Icon(
                        if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = if (isPlaying) "暂停" else "播放",
                        tint = Color.White
                    )
                }
                Text(formatTime(position), color = Color.White, fontSize = 12.sp)
                // duration is floored at 1 so the range is never empty before the length is known.
                // progress is clamped into it, so a progress of 5000 with duration 0 sits at the
                // end of the 0..1 range.
                Slider(
                    value = progress.coerceIn(0f, duration.coerceAtLeast(1L).toFloat()),
                    onValueChange = onSeek,
                    onValueChangeFinished = onSeekFinished,
                    valueRange = 0f..duration.coerceAtLeast(1L).toFloat(),
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp)
                )
                Text(formatTime(duration), color = Color.White, fontSize = 12.sp)
                Box {
                    // The button shows the current speed. Each menu item goes through
                    // SpeedSelectAction with its option and the menu flag.
                    TextButton(onClick = { menuExpanded.value = true }) { Text(formatSpeed(speed), color = Color.White) }
                    DropdownMenu(expanded = menuExpanded.value, onDismissRequest = { menuExpanded.value = false }) {
                        speedOptions.forEach { option ->
                            DropdownMenuItem(text = { Text(formatSpeed(option)) }, onClick = { SpeedSelectAction(onSpeedChange, option, menuExpanded).invoke() })
                        }
                    }
                }
                IconButton(onClick = onFullscreenChange) {
                    Icon(
                        if (isFullscreen) Icons.Filled.FullscreenExit else Icons.Filled.Fullscreen,
                        contentDescription = if (isFullscreen) "退出全屏" else "全屏",
                        tint = Color.White
                    )
                }
            }
        }
    }
}
