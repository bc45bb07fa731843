/*
 * Reads the current selected bank once, uses its id or "301" when none, then launches
 * fetchMindList in the view model's scope.
 */
package app.recite.ui

import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.data.DataStoreManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

suspend fun reciteBankRefresh(manager: DataStoreManager, viewModel: ReciteViewModel) {
    val bank = manager.selectedBankFlow.first()
    val examBankId = bank?.id ?: "301"
    viewModel.viewModelScope.launch { viewModel.fetchMindList(examBankId) }
}
