package app.network.request4

/**
 * Payment method offered in the payment sheet; payWay is the code sent to /order/addVipOrder.
 */
enum class ExamAnswer(val title: String, val payWay: Int) {
    ALIPAY("支付宝支付", 1),
    WECHAT("微信支付", 2);

    val label: String get() = title
}
