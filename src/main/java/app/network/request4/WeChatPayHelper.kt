/*
 * Starts a WeChat payment from server-supplied parameters and waits for its result, which arrives
 * separately. requestPayment checks the parameters and app ID, sends the request through the
 * WeChat SDK, and then waits on a CompletableDeferred held in pendingRequest. Whoever completes
 * that deferred supplies the result. handleWxIntent passes an incoming intent to the SDK with the
 * given event handler.
 */
package app.network.request4

import android.app.Activity
import android.content.Intent
import android.util.Log
import cn.garsatro.cskg.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

object WeChatPayHelper {
    /**
     * Holds the deferred of the one payment currently waiting, or null when none is waiting.
     */
    internal val pendingRequest = AtomicReference<CompletableDeferred<PayStatus>?>(null)

    fun handleWxIntent(activity: WXPayEntryActivity, intent: Intent, eventHandler: WXPayEntryActivity): Boolean {
        val appId = "YOUR_WECHAT_APP_ID".trim()
        // If the configured app ID trims to empty, the intent is reported as not handled.
        if (appId.isEmpty()) return false
        return WXAPIFactory.createWXAPI(activity.applicationContext, appId, true)
            .handleIntent(intent, eventHandler)
    }

    suspend fun requestPayment(activity: Activity, params: String): PayStatus {
        val configuredAppId = "YOUR_WECHAT_APP_ID".trim()
        if (configuredAppId.isEmpty()) {
            Log.e("WeChatPayHelper", "拉起微信支付失败: WECHAT_APP_ID 未配置")
            return PayStatus.Failure("微信 App ID 尚未配置")
        }

        val payReq = runCatching { WeChatPayParams.parse(params).toPayReq() }
            .getOrElse { error ->
                Log.e("WeChatPayHelper", "微信支付参数解析失败", error)
                return PayStatus.Failure(error.message ?: "微信支付参数解析失败")
            }
        // Rejects parameters issued for an app ID other than the configured one.
        if (payReq.appId != configuredAppId) {
            Log.e("WeChatPayHelper", "微信 App ID 不一致: configured=$configuredAppId, response=${payReq.appId}")
            return PayStatus.Failure("客户端微信 App ID 与服务端支付参数不一致")
        }

        val api = WXAPIFactory.createWXAPI(activity.applicationContext, configuredAppId, true)
        if (!api.isWXAppInstalled) {
            Log.e("WeChatPayHelper", "拉起微信支付失败: 微信未安装")
            return PayStatus.Failure("请先安装微信")
        }
        api.registerApp(configuredAppId)

        Log.d(
            "WeChatPayHelper",
            "准备拉起微信 SDK: appId=${payReq.appId}, partnerId=${payReq.partnerId}, hasPrepayId=${payReq.prepayId.isNotBlank()}"
        )

        val deferred = CompletableDeferred<PayStatus>()
        // Swapping in the new deferred fails any earlier waiter with a Failure, so the older call
        // returns instead of hanging.
        pendingRequest.getAndSet(deferred)?.complete(PayStatus.Failure("新的微信支付请求已发起"))

        return try {
            if (!api.sendReq(payReq)) {
                Log.e("WeChatPayHelper", "微信 SDK sendReq 返回 false")
                PayStatus.Failure("微信支付拉起失败，请检查 App ID、包名和应用签名")
            } else {
                // Waits up to 300000 ms (five minutes). On timeout it returns Pending rather than
                // Failure.
                withTimeoutOrNull(5 * 60 * 1000L) { deferred.await() }
                    ?: run {
                        Log.w("WeChatPayHelper", "等待微信支付回调超时，交由服务端订单状态确认最终结果")
                        PayStatus.Pending
                    }
            }
        } finally {
            // compareAndSet clears the slot only if it still holds this call's deferred, so a
            // newer request's deferred is left in place.
            pendingRequest.compareAndSet(deferred, null)
        }
    }
}
