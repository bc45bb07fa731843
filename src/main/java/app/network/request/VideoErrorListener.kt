/*
 * Handles player errors by clearing the playing, ready and loading flags, then choosing a
 * user-facing message to write into errorMessage.
 */
package app.network.request

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo

class VideoErrorListener(
    val isPlaying: MutableState<Boolean>,
    val isReady: MutableState<Boolean>,
    val isLoading: MutableState<Boolean>,
    val playbackState: State<PlaybackSource?>,
    val errorMessage: MutableState<String?>
) : IPlayer.OnErrorListener {
    override fun onError(info: ErrorInfo?) {
        isPlaying.value = false
        isReady.value = false
        isLoading.value = false
        // A null ErrorInfo or message becomes an empty string, which falls through to the fixed
        // fallback text below.
        val raw = info?.msg.orEmpty()

        val visibleMessage = when {
            raw.contains("video decode error", ignoreCase = true) -> {
                "\u89c6\u9891\u89e3\u7801\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u52a0\u8f7d"
            }

            else -> {
                if (playbackState.value is PlaybackSource.AliyunVodSource) {
                    val vodState = playbackState.value as PlaybackSource.AliyunVodSource
                    // For a VOD source whose expireAt is still later than the current time in
                    // milliseconds and whose error text contains this code, a separate fixed
                    // message is set and the method returns early, skipping the final assignment.
                    if (vodState.auth.expireAt > System.currentTimeMillis() && raw.contains(
                            "0044-00000408"
                        )) {
                        errorMessage.value =
                            "\u89c6\u9891\u6682\u65f6\u65e0\u6cd5\u64ad\u653e\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
                        return
                    }
                }
                if (!raw.isBlank()) raw else "\u89c6\u9891\u64ad\u653e\u5931\u8d25"
            }
        }

        errorMessage.value = visibleMessage
    }
}
