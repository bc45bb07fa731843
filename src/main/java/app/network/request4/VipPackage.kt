/*
 * VIP package with an exact BigDecimal price beside its display text. Its toString labels
 * instances "Package".
 */
package app.network.request4

import java.math.BigDecimal

data class VipPackage(
    val id: String,
    val title: String,
    val price: BigDecimal,
    val displayPrice: String,
    val des: String
) {
    override fun toString(): String =
        "Package(id=$id, title=$title, price=$price, displayPrice=$displayPrice, des=$des)"
}
