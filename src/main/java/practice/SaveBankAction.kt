package practice

import cn.garsatro.cskg.data.DataStoreManager

class SaveBankAction(
    private val dataStoreManager: DataStoreManager,
    private val bank: Bank

) {
    /**
     * Suspends until the store write returns, so it must run in a coroutine.
     */
    suspend operator fun invoke() {
        dataStoreManager.saveSelectedBank(bank)
    }
}
