/*
 * Coroutine body that stays suspended in collect until the flow ends or its scope is cancelled,
 * passing each route to open in emission order.
 */
package app.nav

import app.deeplink.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Forwards every route emitted by [routeRequests] to [AppViewModel.open].
 */
class ExamCollectCoroutine(
    val routeRequests: Flow<String>,
    val viewModel: AppViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        routeRequests.collect(viewModel::open)
    }
}
