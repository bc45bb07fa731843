package payment

/** The outcome of polling /order/getPayStatus for an order. */
enum class PayPollResult { Success, Closed, Timeout, Pending }
