/*
 * Takes one snapshot of the selected bank, defaults the id to "301" if null, and starts
 * fetchMindList on viewModelScope without awaiting it.
 */
package app.recite.ui

import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.data.DataStoreManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

suspend fun reciteBankSuspend(manager: DataStoreManager, viewModel: ReciteViewModel) {
    val bank = manager.selectedBankFlow.first()
    val examBankId = bank?.id ?: "301"
    viewModel.viewModelScope.launch { viewModel.fetchMindList(examBankId) }
}
