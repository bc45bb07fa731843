/*
 * A suspend function object that persists one bank as the selected bank. The coroutine scope it
 * receives is not used.
 */
package practice

import cn.garsatro.cskg.features.practice.Bank
import cn.garsatro.cskg.data.DataStoreManager

class SaveBankAction(
    private val dataStoreManager: DataStoreManager,
    private val bank: Bank

) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        dataStoreManager.saveSelectedBank(bank)
    }
}
