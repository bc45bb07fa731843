package practice

class TogglePracticeTypeTask(
    private val viewModel: PracticeViewModel,
    private val practiceType: Int
) {
    /**
     * Suspends until the data store has saved the type, so call it from a coroutine.
     */
    suspend operator fun invoke() {
        viewModel.dataStore.savePracticeType(practiceType)
    }
}
