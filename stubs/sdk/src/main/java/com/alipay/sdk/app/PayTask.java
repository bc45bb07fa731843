package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (a payment service that is not served here): no payment is
 * made. payV2 answers the SDK's "result unknown" status 8000 and claims nothing, so the app asks its
 * server, which reports the order unpaid.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.i("PayTask", "Alipay stand-in: no payment made");
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "8000");
        result.put("result", "");
        result.put("memo", "支付宝替身：未付款");
        return result;
    }
}
