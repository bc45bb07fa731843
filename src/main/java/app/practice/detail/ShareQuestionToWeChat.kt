/*
 * Shares a question to a WeChat chat as a mini program card through the WeChat Open SDK. Any
 * failure is reported through a Compose state message. The share function checks its configuration
 * and that WeChat is installed, then builds the mini program object, message and request and sends
 * them. The thumbnail comes from captureQuestionShareThumb, which screenshots the activity or
 * falls back to the app icon, then compresses the image to JPEG.
 */
package app.practice.detail

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import cn.garsatro.cskg.network.NetworkManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.delay

suspend fun Context.shareQuestionToWeChat(
    questionData: QuestionMiniProgramSharePayload,
    statusMessage: MutableState<String?>
) {
    val context = this
    delay(200)

    // Evaluates to either a Failure carrying a message or SentStatus.INSTANCE. No SDK call is made
    // once a check fails.
    val result = run {
        val appId = "YOUR_WECHAT_APP_ID".trim()
        val miniProgramId = "gh_xxxxxxxxxxxx".trim()

        when {
            appId.isEmpty() -> Failure("微信 App ID 尚未配置")
            // Any ID lacking the gh_ prefix is treated as not configured.
            !miniProgramId.startsWith("gh_") -> Failure("小程序原始 ID 尚未配置")
            else -> {
                val wechatAPI = WXAPIFactory.createWXAPI(
                    context.applicationContext,
                    appId,
                    true
                )

                if (!wechatAPI.isWXAppInstalled) {
                    Failure("请先安装微信")
                } else {
                    // Registration happens before the request is built and sent.
                    wechatAPI.registerApp(appId)

                    val miniProgram = WXMiniProgramObject().apply {
                        webpageUrl = "https://miniprogram.example/"
                        userName = miniProgramId
                        path = questionData.path
                        withShareTicket = false
                        miniprogramType = NetworkManager.shared.baseUrl.toMiniProgramType()
                    }

                    val message = WXMediaMessage(miniProgram).apply {
                        title = questionData.title
                        description = "在码上成公小程序中完成这道题"
                        // May be null when there is no screenshot or icon, or when no quality fits
                        // the size limit.
                        thumbData = captureQuestionShareThumb(context)
                    }

                    val request = SendMessageToWX.Req().apply {
                        // The current millis make each request tag distinct, for example
                        // question_42_<millis>.
                        transaction = "question_${questionData.questionId}_${System.currentTimeMillis()}"
                        this.message = message
                        scene = SendMessageToWX.Req.WXSceneSession
                    }

                    // sendReq returning false is reported as a failed launch.
                    if (wechatAPI.sendReq(request)) {
                        SentStatus.INSTANCE
                    } else {
                        Failure("微信分享拉起失败，请检查开放平台 App ID、包名和签名")
                    }
                }
            }
        }
    }

    when (result) {
        // Success leaves statusMessage unchanged.
        SentStatus.INSTANCE -> Unit
        is Failure -> statusMessage.value = result.message
    }
}

// The release version of the mini program is shared regardless of the current base URL.
@Suppress("UnusedReceiverParameter")
private fun String.toMiniProgramType(): Int = 0

// Builds a 500x400 JPEG thumbnail of at most 128 KB from the current screen (below the status bar),
// falling back to the app icon on a white background.
private fun captureQuestionShareThumb(context: Context): ByteArray? {
    // A non-Activity context has no window to capture, so it goes straight to the icon fallback.
    val activity = context as? Activity
    var bitmap: Bitmap? = null
    if (activity != null) {
        val rootView: View = activity.window.decorView.rootView
        // A view with zero width or height has not been laid out, so it is skipped.
        if (rootView.width > 0 && rootView.height > 0) {
            val screenshot = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
            rootView.draw(Canvas(screenshot))
            val statusBarHeight = ViewCompat.getRootWindowInsets(rootView)
                ?.getInsets(WindowInsetsCompat.Type.statusBars())
                ?.top ?: 0
            // Clamping leaves at least one row below the status bar.
            val top = statusBarHeight.coerceIn(0, screenshot.height - 1)
            // Takes a 5:4 band starting under the status bar. For 1080x2400 with a 100 px bar,
            // min(2300, 864) gives a 1080x864 crop, which is scaled to 500x400.
            val cropHeight = minOf(screenshot.height - top, screenshot.width * 400 / 500)
            if (cropHeight > 0) {
                val cropped = Bitmap.createBitmap(screenshot, 0, top, screenshot.width, cropHeight)
                val scaled = Bitmap.createScaledBitmap(cropped, 500, 400, true)
                // createBitmap and createScaledBitmap can return their source bitmap. The identity
                // checks keep the bitmap in use from being recycled.
                if (cropped !== screenshot && cropped !== scaled) {
                    cropped.recycle()
                }
                if (screenshot !== scaled) {
                    screenshot.recycle()
                }
                bitmap = scaled
            } else {
                // Reached only when the width is too small for any rows; a width of 1 gives
                // 1*400/500 = 0.
                screenshot.recycle()
            }
        }
    }

    if (bitmap == null) {
        // A failed icon lookup yields null, and the function then returns null.
        val icon: Drawable? = runCatching {
            context.packageManager.getApplicationIcon(context.applicationInfo)
        }.getOrNull()
        if (icon != null) {
            val iconBitmap = Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(iconBitmap)
            canvas.drawColor(Color.WHITE)
            // Size is 400, so the icon is drawn as a 400x400 square at x 50..450 across the full
            // height.
            val size = minOf(500, 400)
            val left = (500 - size) / 2
            val top = (400 - size) / 2
            icon.setBounds(left, top, left + size, size + top)
            icon.draw(canvas)
            bitmap = iconBitmap
        }
    }

    val thumb = bitmap ?: return null
    val stream = ByteArrayOutputStream()
    var thumbData: ByteArray? = null
    // Tries qualities 85, 75, down to 15 and keeps the first result of at most 131072 bytes (128
    // KB). If none fits, null is returned.
    for (quality in 85 downTo 15 step 10) {
        // Reset so each attempt measures only its own output.
        stream.reset()
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, stream)
        val bytes = stream.toByteArray()
        if (bytes.size <= 131072) {
            thumbData = bytes
            break
        }
    }
    // The bitmap is recycled whether or not any quality fit.
    thumb.recycle()
    return thumbData
}
