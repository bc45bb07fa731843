/*
 * Splits an Alipay order string of &-separated key=value pairs and writes one debug line that
 * summarizes its fields, including fields read from the JSON in biz_content.
 */
package app.network.request4

import android.util.Log
import org.json.JSONObject
import java.net.URLDecoder

object AlipayHelper {
    /**
     * AlipayPayCoroutine fills any entry missing from the SDK result map with an empty string.
     */
    data class PayResult(
        val resultStatus: String,
        val result: String,
        val memo: String
    )

    fun logOrderSummary(orderInfo: String) {
        val params = orderInfo.split('&')
            .mapNotNull { kv ->
                val index = kv.indexOf('=')
                // Parts with no '=' or an empty key (index 0) are dropped. Only the first '='
                // splits, so a value may contain '='. A repeated key keeps its last value after
                // toMap.
                if (index > 0) {
                    val key = kv.substring(0, index)
                    val value = kv.substring(index + 1)
                    key to value
                } else {
                    null
                }
            }
            .toMap()

        fun decoded(key: String): String {
            val raw = params[key].orEmpty()
            // A missing key decodes as "". If decoding throws, the raw text is used. Surrounding
            // double quotes are stripped afterwards, so %22abc%22 becomes abc.
            return try {
                URLDecoder.decode(raw, Charsets.UTF_8.name())
            } catch (throwable: Throwable) {
                raw
            }.trim('"')
        }

        /**
         * This is null when biz_content is absent or is not valid JSON; the amount, product code
         * and trade number then log as empty.
         */
        val bizJson = runCatching { JSONObject(decoded("biz_content")) }.getOrNull()

        Log.d(
            "AlipayHelper",
            "支付宝订单参数摘要: length=${orderInfo.length}, appId=${decoded("app_id")}, method=${decoded("method")}, " +
                "signType=${decoded("sign_type")}, charset=${decoded("charset")}, appCertSn=${decoded("app_cert_sn")}, " +
                "alipayRootCertSn=${decoded("alipay_root_cert_sn")}, productCode=${bizJson?.optString("product_code").orEmpty()}, " +
                "totalAmount=${bizJson?.optString("total_amount").orEmpty()}, outTradeNo=${bizJson?.optString("out_trade_no").orEmpty()}, " +
                "notifyUrl=${decoded("notify_url")}, hasBizContent=${!params["biz_content"].isNullOrBlank()}, " +
                "hasSign=${!params["sign"].isNullOrBlank()}, signLength=${decoded("sign").length}"
        )
    }
}
