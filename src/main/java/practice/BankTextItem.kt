/*
 * Shows a bank's name in the body style, in the accent colour when its id equals the selected
 * bank's id and in the normal text colour otherwise.
 */
package practice

import cn.garsatro.cskg.features.practice.Bank
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import theme.AppColors
import theme.AppTextStyles

class BankTextItem(
    private val bank: Bank,
    private val selectedBank: MutableState<Bank?>

) {
    @Composable
    operator fun invoke() {
        Text(
            text = bank.name,
            color = if (bank.id == selectedBank.value?.id) AppColors.accent
            else AppColors.text,
            style = AppTextStyles.body
        )
    }
}
