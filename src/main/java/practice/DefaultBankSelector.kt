/*
 * Picks a default exam bank and saves it through DataStoreManager when a selection is needed and
 * none exists yet; selectedBank itself is never written here.
 */
package practice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.practice.Bank
import cn.garsatro.cskg.features.practice.ConfigModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun DefaultBankSelector(
    configState: State<ConfigModel?>,
    scope: CoroutineScope,
    needsBankSelection: MutableState<Boolean>,
    selectedBank: MutableState<Bank?>,
    dataStore: DataStoreManager
) {
    val examBankList = configState.value?.examBankList
    // Keyed on the bank list and both states, so the check runs again whenever any of them
    // changes.
    LaunchedEffect(examBankList, needsBankSelection.value, selectedBank.value) {
        if (!needsBankSelection.value || selectedBank.value != null) {
            return@LaunchedEffect
        }

        val banks = configState.value?.examBankList.orEmpty()
        if (banks.isEmpty()) {
            return@LaunchedEffect
        }

        // Prefers the bank whose id is "301"; for a list without one, such as [A, B], A is saved.
        val defaultBank = banks.firstOrNull { it.id == "301" } ?: banks.first()
        // Launched on the caller's scope rather than the effect's, so the save is not cancelled if
        // the effect restarts.
        scope.launch(Dispatchers.IO) {
            dataStore.saveSelectedBank(defaultBank)
        }
    }
}
