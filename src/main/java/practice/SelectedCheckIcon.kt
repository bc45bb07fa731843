/*
 * Shows an accent-tinted 18 dp check icon for a bank whose id matches the selected bank's id.
 */
package practice

import cn.garsatro.cskg.features.practice.Bank
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors

class SelectedCheckIcon(
    private val bank: Bank,
    private val selectedBank: MutableState<Bank?>

) {
    @Composable
    operator fun invoke() {
        // For any other bank nothing is emitted, so the menu row's trailing slot stays empty.
        if (bank.id == selectedBank.value?.id) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = "选中",
                modifier = Modifier.size(18.dp),
                tint = AppColors.accent
            )
        }
    }
}
