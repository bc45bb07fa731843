/*
 * Renders the inside of the pay button from shared state. While the confirming flag is true it
 * shows a small white spinner and a confirming label. Otherwise it shows a payments icon and an
 * agree-and-pay label that carries the order price. Because the flag is a MutableState, changing
 * it swaps the content on the next recomposition.
 */
package app.network.request

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.math.BigDecimal
import java.math.RoundingMode

private class PayButtonContent(val orderHolder: CoursePayState, val isConfirming: MutableState<Boolean>) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        if (isConfirming.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
            Spacer(Modifier.width(8.dp))
            Text("正在确认支付", fontWeight = FontWeight.SemiBold)
        } else {
            Icon(Icons.Filled.Payments, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            // When not confirming, the holder must be a PayOrderSnapshot; any other CoursePayState
            // makes this cast throw.
            val info = (orderHolder as CoursePayState.PayOrderSnapshot).info
            // The price goes through BigDecimal, is rounded half up to two places and is printed
            // without exponent notation, so a price of 5 reads ¥5.00.
            Text(
                text = "同意协议并支付 ¥${BigDecimal.valueOf(info.price).setScale(2, RoundingMode.HALF_UP).toPlainString()}",
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
