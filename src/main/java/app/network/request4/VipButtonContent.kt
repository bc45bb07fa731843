/*
 * Draws the VIP purchase button's content inside a row. While a request is running it shows a
 * small white spinner. Otherwise it shows bold white text, with renewal wording or new-membership
 * wording.
 */
package app.network.request4

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.VipButtonContent(
    showLoading: Boolean,
    isRenewal: Boolean,
    submitting: State<Boolean>,
    processing: MutableState<Boolean>
) {
    // The spinner needs showLoading and either flag. With showLoading false, the text shows even
    // while submitting.
    if (showLoading && (submitting.value || processing.value)) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Text(
            if (isRenewal) "同意协议并续费" else "同意协议并开通会员",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
