/*
 * Plain value type holding an id, a bank name and a Long bankExpire.
 */
package app.network.request4

data class BankVipInfo(
    val id: String,
    val bankName: String,
    val bankExpire: Long
)
