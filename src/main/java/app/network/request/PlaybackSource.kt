/*
 * Lists the states a player's source can be in: idle, loading, unavailable with a message, a
 * direct URL, or an Aliyun VOD play authorization. Only the last three carry data, and each case
 * overrides toString with a short label.
 */
package app.network.request

import cn.garsatro.cskg.features.course.AliyunVideoPlayAuthVO

sealed interface PlaybackSource {
    data object IdleSource : PlaybackSource {
        override fun toString(): String = "Idle"
    }

    data object LoadingSource : PlaybackSource {
        override fun toString(): String = "Loading"
    }

    data class UnavailableSource(val message: String) : PlaybackSource {
        override fun toString(): String = "Unavailable(message=$message)"
    }

    data class ManualSource(val url: String) : PlaybackSource {
        override fun toString(): String = "Manual(url=$url)"
    }

    data class AliyunVodSource(val auth: AliyunVideoPlayAuthVO) : PlaybackSource {
        override fun toString(): String = "AliyunVod(auth=$auth)"
    }
}
