/*
 * Shows the current bank's name with a trailing icon as a tappable label, and a dropdown menu
 * anchored under it. The shared menuExpanded state ties them together: a tap on the label sets it
 * true, a dismissal sets it false, and the menu's content gets the same state along with bank,
 * config, dataStore and scope.
 */
package practice

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.practice.Bank
import cn.garsatro.cskg.features.practice.ConfigModel
import kotlinx.coroutines.CoroutineScope
import theme.AppColors
import theme.AppTextStyles
import theme.IconFontText

@Composable
fun PracticeBarContent(
    config: State<ConfigModel?>,
    menuExpanded: MutableState<Boolean>,
    bank: MutableState<Bank?>,
    scope: CoroutineScope,
    dataStore: DataStoreManager
) {
    // The Box is the anchor for the DropdownMenu, so the menu opens aligned to the label's
    // top-start corner.
    Box(modifier = Modifier.padding(end = 16.dp), contentAlignment = Alignment.TopStart) {
        // Taps do nothing until config has loaded and holds at least one exam bank; a null config
        // gives null, and null == true is false.
        Row(
            modifier = Modifier.clickable(
                enabled = config.value?.examBankList?.isNotEmpty() == true
            ) { menuExpanded.value = true },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The placeholder text stays until bank.value is set.
            Text(
                text = bank.value?.name ?: "加载中...",
                color = AppColors.text,
                style = AppTextStyles.body
            )
            IconFontText.Icon("\ue629", Modifier.padding(start = 4.dp), 14.sp, AppColors.text)
        }

        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = { menuExpanded.value = false },
            modifier = Modifier
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(vertical = 4.dp),
            shape = RoundedCornerShape(12.dp),
            tonalElevation = 0.dp,
            shadowElevation = 12.dp
        ) {
            // A new BankDropdownMenu is built on each recomposition, and its invoke() runs inside
            // the menu's content scope.
            with(BankDropdownMenu(bank, menuExpanded, config, dataStore, scope)) { invoke() }
        }
    }
}
