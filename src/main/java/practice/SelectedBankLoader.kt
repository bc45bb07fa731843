package practice

import cn.garsatro.cskg.features.practice.Bank
import androidx.compose.runtime.MutableState
import cn.garsatro.cskg.data.DataStoreManager
import kotlinx.coroutines.flow.collectLatest

class SelectedBankLoader(
    private val dataStoreManager: DataStoreManager,
    private val selectedBankState: MutableState<Bank?>,
    private val bankReadState: MutableState<Boolean>

) {
    suspend operator fun invoke() {
        // Suspends until the caller is cancelled. Every emission, including null, replaces the
        // selection and marks the stored bank as read.
        dataStoreManager.selectedBankFlow.collectLatest { bank ->
            selectedBankState.value = bank
            if (!bankReadState.value) {
                bankReadState.value = true
            }
        }
    }
}
