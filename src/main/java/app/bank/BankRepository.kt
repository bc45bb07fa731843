package app.bank

/** Resolves the bank a deep link names: a blank or missing id names none. */
class BankRepository private constructor() {
    fun lookup(examBankId: String?): String? = examBankId?.takeIf { it.isNotBlank() }

    companion object {
        private val instance = BankRepository()

        fun getInstance(): BankRepository = instance
    }
}
