/*
 * Fetches the user's review configuration and applies it to the view model. Status 1 clears the
 * home data, and any other status loads the home screen.
 */
package app.network.request3

import cn.garsatro.cskg.features.memoryCard.EbbUserConfig
import cn.garsatro.cskg.network.NetResult

internal class MemoryCardFetchMenuLambda(
    private val viewModel: MemoryCardViewModel
) {
    suspend operator fun invoke() {
        // ready stays true for the whole request and is cleared at the end.
        viewModel.ready.value = true
        viewModel.error.value = null
        when (val configResult = ReviewApi.getEbbUserConfig()) {
            is NetResult.Success -> {
                val config: EbbUserConfig = configResult.data
                viewModel.applyConfig(config)
                // With status 1, stats become four zeros and tasks empty.
                if (config.status == 1) {
                    viewModel.loading.value = true
                    viewModel.stats.value = MemoryStudySummary(0, 0, 0, 0)
                    viewModel.tasks.value = emptyList()
                } else {
                    viewModel.loading.value = false
                    viewModel.loadHome()
                }
            }
            is NetResult.Failure -> viewModel.error.value = configResult.error.localizedDescription
        }
        viewModel.busy.value = false
        viewModel.ready.value = false
    }
}
