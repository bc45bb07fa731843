/*
 * Renders one menu row per exam bank from the config state. Each row has the bank name, a check
 * mark on the selected bank and a click action, and inset dividers separate the rows. The
 * selected-bank and config states are read during composition, so changes to either redraw the
 * rows.
 */
package practice

import cn.garsatro.cskg.features.practice.ConfigModel
import cn.garsatro.cskg.features.practice.Bank
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cn.garsatro.cskg.data.DataStoreManager
import kotlinx.coroutines.CoroutineScope

class BankDropdownMenu(
    private val selectedBankState: MutableState<Bank?>,
    private val showSheetState: MutableState<Boolean>,
    private val banksState: State<ConfigModel?>,
    private val dataStoreManager: DataStoreManager,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // A null config and a config with no banks both give an empty list, so the menu shows no
        // rows.
        val banks = banksState.value?.examBankList.orEmpty()

        banks.forEachIndexed { index, bank ->
            DropdownMenuItem(
                text = {
                    BankTextItem(bank, selectedBankState)()
                },
                onClick = remember(scope, dataStoreManager, bank) {
                    // The click action is built again only when the scope, store or bank changes,
                    // so the same instance is kept across recompositions.
                    ResetStateAction(scope, showSheetState, dataStoreManager, bank)
                },
                trailingIcon = {
                    SelectedCheckIcon(bank, selectedBankState)()
                },
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp)
            )
            // Dividers go only between rows. With three banks, indices 0 and 1 each get one, and
            // index 2, the last, gets none.
            if (index != banks.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    thickness = 0.5.dp,
                    color = Color(0xFFE5E5EA)
                )
            }
        }
    }
}
