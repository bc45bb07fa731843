/*
 * Suspending task that persists the given practice type through the view model's data store.
 */
package practice

class TogglePracticeTypeTask(
    private val viewModel: PracticeViewModel,
    private val practiceType: Int
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        viewModel.dataStore.savePracticeType(practiceType)
    }
}
