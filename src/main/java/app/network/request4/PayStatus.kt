/*
 * Closed set of payment outcomes; only Failure carries a message.
 */
package app.network.request4

sealed interface PayStatus {
    data object Success : PayStatus
    data object Pending : PayStatus
    data class Failure(val message: String) : PayStatus
    data object Cancelled : PayStatus
}
