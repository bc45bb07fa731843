package app.network.request4

/**
 * Outcome of polling /order/getPayStatus; PENDING is what a poll that saw no final status ends with.
 */
enum class PayResult { SUCCESS, FAILED, CANCELLED, PENDING }
