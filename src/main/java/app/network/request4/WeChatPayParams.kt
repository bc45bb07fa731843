/*
 * Checks raw WeChat payment parameters and copies them into the SDK's PayReq. parse accepts a JSON
 * object or a JSON string that holds one. Each field can come under either of two key spellings.
 * Any blank, missing or malformed value throws IllegalArgumentException, which requestPayment
 * turns into a Failure.
 */
package app.network.request4

import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

data class WeChatPayParams(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String
) {
    fun toPayReq(): PayReq = PayReq().also { req ->
        req.appId = appId
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.packageValue = packageValue
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = sign
    }

    companion object {
        fun parse(rawParams: String): WeChatPayParams {
            require(rawParams.isNotBlank()) { "微信支付参数为空" }
            val root = runCatching { json.parseToJsonElement(rawParams) }.getOrElse {
                throw IllegalArgumentException("微信支付参数不是合法 JSON", it)
            }
            // The parameters may arrive as a JSON object or as a string holding one
            val obj = when {
                root is JsonObject -> root
                root is JsonPrimitive && root.isString -> runCatching { json.parseToJsonElement(root.content) }
                    .getOrNull() as? JsonObject
                else -> null
            } ?: throw IllegalArgumentException("微信支付参数不是 JSON 对象")

            val packageValue = readString(obj, "packageValue", "package")
            // After trimming, package must be exactly Sign=WXPay, or parsing throws.
            require(packageValue == "Sign=WXPay") { "微信支付参数 package 必须为 Sign=WXPay" }
            val timestamp = readString(obj, "timeStamp", "timestamp")
            // timeStamp must fit an Int, so a value above 2147483647, such as 3000000000, throws.
            require(timestamp.toIntOrNull() != null) { "微信支付参数 timeStamp 格式错误" }

            return WeChatPayParams(
                appId = readString(obj, "appId", "appid"),
                partnerId = readString(obj, "partnerId", "partnerid"),
                prepayId = readString(obj, "prepayId", "prepayid"),
                packageValue = packageValue,
                nonceStr = readString(obj, "nonceStr", "noncestr"),
                timeStamp = timestamp,
                sign = readString(obj, "sign", "paySign")
            )
        }

        // Returns the first non-blank string value found under any of the given keys
        fun readString(obj: JsonObject, vararg keys: String): String {
            for (key in keys) {
                val value = obj[key] ?: continue
                if (value is JsonPrimitive) {
                    // Null, blank or non-primitive values fall through to the next key, so appid
                    // is used when appId is blank. A numeric value such as 123 yields its text
                    // "123".
                    value.contentOrNull?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
                }
            }
            throw IllegalArgumentException("微信支付参数缺少 ${keys.toList()}")
        }
    }
}
