/*
 * Holds the play-authorization data for one video, decoded by kotlinx.serialization, where absent
 * fields take the listed defaults. Its two methods decide playback mode, and usesStsAuth falls
 * back on needsDrm when the auth type is unknown.
 */
package cn.garsatro.cskg.features.course

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class AliyunVideoPlayAuthVO(
    val contentId: Long = 0,
    val videoId: String = "",
    val videoSource: String? = null,
    val playMode: String? = null,
    val videoEncryptType: String? = null,
    val needEncrypt: Boolean = false,
    val drmType: String? = null,
    val authType: String? = null,
    val playerConfig: JsonObject? = null,
    val playAuth: String? = null,
    val accessKeyId: String? = null,
    val accessKeySecret: String? = null,
    val securityToken: String? = null,
    val region: String? = null,
    val isDrm: Boolean? = null,
    val certId: String? = null,
    val stsExpiration: String? = null,
    val authInfoTimeout: Long = 3000,
    val expireAt: Long = 0,
    val requestId: String? = null,
    val coverUrl: String? = null,
    val title: String? = null,
    val duration: Float? = null,
    val status: String? = null
) {
    // An explicit isDrm wins; otherwise DRM is inferred from the encryption and play mode fields.
    fun needsDrm(): Boolean {
        // The nullable equals calls return false for a null playMode or videoEncryptType rather
        // than throwing. For example, with isDrm null, needEncrypt false and playMode
        // "aliyun_vod_drm", the result is true.
        return isDrm ?: (needEncrypt ||
            playMode.equals("ALIYUN_VOD_DRM", ignoreCase = true) ||
            videoEncryptType.equals("DRM", ignoreCase = true))
    }

    // Without a known auth type, STS auth is used exactly when DRM is needed.
    fun usesStsAuth(): Boolean {
        // Matching ignores case, and a null authType matches neither value. For example, "vidauth"
        // returns false even when DRM is needed.
        if (authType.equals("VidSts", ignoreCase = true)) return true
        if (authType.equals("VidAuth", ignoreCase = true)) return false
        return needsDrm()
    }
}
