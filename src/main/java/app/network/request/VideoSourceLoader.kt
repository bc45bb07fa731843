/*
 * Points an Aliyun player at a URL or VOD source and updates the Compose playback flags. A key
 * built from the source, plus the lesson id, is stored on the controller so repeat calls can
 * return early. After preparing, it waits twenty seconds and reports a timeout unless the
 * preparing flag was set, an error recorded or another key stored meanwhile.
 */
package app.network.request

import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.aliyun.player.AliPlayer
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidAuth
import com.aliyun.player.source.VidSts
import kotlinx.coroutines.delay

object VideoSourceLoader {
    suspend fun load(
        source: PlaybackSource,
        playerState: AliPlayerController,
        lesson: CourseItem,
        player: AliPlayer,
        startedAt: Long,
        playbackPositionMs: LongState,
        playbackPosition: MutableLongState,
        pausedExplicitly: MutableState<Boolean>,
        preparing: MutableState<Boolean>,
        playing: MutableState<Boolean>,
        errorMessage: MutableState<String?>,
        userPaused: MutableState<Boolean>,
        suppressProgressTick: MutableState<Boolean>,
    ) {
        // Idle, loading and unavailable sources return here without changes. The VOD key includes
        // expireAt, so a renewed authorization for the same video counts as new.
        val sourceKey = when (source) {
            is PlaybackSource.ManualSource -> "manual:${source.url}"
            is PlaybackSource.AliyunVodSource -> "aliyun:${source.auth.videoId}:${source.auth.expireAt}"
            else -> return
        }
        // A nonzero position state forces a reload even when the key and lesson match.
        if (
            playerState.url == sourceKey &&
            playerState.source == lesson.lessonId &&
            playbackPositionMs.longValue == 0L
        ) return
        val currentlyPlaying = pausedExplicitly.value
        val sameVideo = playerState.source == lesson.lessonId
        val currentPosition = player.currentPosition.takeIf { it >= 0L } ?: 0L
        preparing.value = false
        playing.value = true
        errorMessage.value = null
        // The same lesson resumes where the player is, with a negative reading taken as 0. A new
        // lesson starts at startedAt clamped to zero, so -500 becomes 0.
        playbackPosition.longValue = if (sameVideo) currentPosition else startedAt.coerceAtLeast(0L)
        userPaused.value = !sameVideo || playbackPositionMs.longValue > 0L || currentlyPlaying
        suppressProgressTick.value = false
        // These are stored before the wait so the timeout check can tell whether a later call
        // replaced this source.
        playerState.url = sourceKey
        playerState.source = lesson.lessonId
        player.stop()
        // With auto play off, prepare loads the media without starting playback.
        player.setAutoPlay(false)
        when (source) {
            is PlaybackSource.ManualSource -> player.setDataSource(UrlSource().apply { uri = source.url })
            is PlaybackSource.AliyunVodSource -> {
                val auth = source.auth
                // Blank STS fields become empty strings and a blank region becomes cn-shanghai.
                if (auth.usesStsAuth()) {
                    player.setDataSource(
                        VidSts().apply {
                            vid = auth.videoId
                            accessKeyId = auth.accessKeyId.orEmpty()
                            accessKeySecret = auth.accessKeySecret.orEmpty()
                            securityToken = auth.securityToken.orEmpty()
                            region = auth.region?.takeIf { it.isNotBlank() } ?: "cn-shanghai"
                            authTimeout = auth.authInfoTimeout
                        }
                    )
                } else {
                    player.setDataSource(
                        VidAuth().apply {
                            vid = auth.videoId
                            playAuth = auth.playAuth.orEmpty()
                            authTimeout = auth.authInfoTimeout
                        }
                    )
                }
            }
            else -> return
        }
        player.prepare()
        // If this coroutine is cancelled during the wait, the timeout check never runs.
        delay(20_000)
        if (!preparing.value && errorMessage.value == null && playerState.url == sourceKey) {
            player.stop()
            playing.value = false
            errorMessage.value = "视频加载超时，请检查网络后重试"
        }
    }
}
