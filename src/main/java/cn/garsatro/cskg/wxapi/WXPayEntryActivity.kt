/*
 * Receives WeChat pay results. Each intent, whether at creation or delivered later, goes to
 * WeChatPayHelper.handleWxIntent with this activity as event handler, and the activity closes if
 * that returns false. onResp maps the response's errCode to a PayStatus, completes the pending
 * request WeChatPayHelper holds, then finishes.
 */
package cn.garsatro.cskg.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import app.network.request4.PayStatus
import app.network.request4.WeChatPayHelper
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信支付回调入口。
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private companion object {
        const val TAG = "WXPayEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "")
        if (!WeChatPayHelper.handleWxIntent(this, intent, this)) {
            Log.e(TAG, "")
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest intent instead of the one that started
        // the activity.
        setIntent(intent)
        Log.d(TAG, "")
        if (!WeChatPayHelper.handleWxIntent(this, intent, this)) {
            Log.e(TAG, "")
            finish()
        }
    }

    override fun onReq(request: BaseReq) {}

    override fun onResp(response: BaseResp) {
        Log.d(TAG, "" + response.errCode)
        Log.d("WeChatPayHelper", "" + response.errCode + ", errStr=" + (response.errStr ?: ""))
        // -2: cancelled by the user, 0: paid, anything else: failure
        val status = when (response.errCode) {
            -2 -> PayStatus.Cancelled
            0 -> PayStatus.Success
            else -> PayStatus.Failure(
                response.errStr?.takeIf { !it.isBlank() } ?: ("" + response.errCode + "")
            )
        }
        // getAndSet(null) takes the request atomically, so it is completed at most once; when none
        // is pending, nothing is completed.
        WeChatPayHelper.pendingRequest.getAndSet(null)?.complete(status)
        finish()
    }
}
