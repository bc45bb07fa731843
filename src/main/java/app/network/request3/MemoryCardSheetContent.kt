/*
 * Reads the current card count, catalog list and curve list from their State holders and passes
 * them with five callbacks to memoryCardSettingsSheet. Reading each value here subscribes this
 * composable to those states, so a change recomposes the sheet. Each callback is built by a helper
 * and wrapped in remember, so recomposition reuses the same instance while its keys stay equal.
 */
package app.network.request3

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope

@Composable
fun ColumnScope.MemoryCardSheetContent(
    viewModel: MemoryCardViewModel,
    scope: CoroutineScope,
    context: Context,
    sheetState: SheetState,
    showSheet: State<Boolean>,
    cardCount: State<Int>,
    cards: State<List<MemoryCatalogNode>>,
    pages: State<List<MemoryCurveNode>>,
    showProgress: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
) {
    val count: Int = cardCount.value
    val cardList: List<MemoryCatalogNode> = cards.value
    val pageList: List<MemoryCurveNode> = pages.value

    memoryCardSettingsSheet(
        catalogEntry = count,
        pageSchedule = cardList,
        onTitlePage = pageList,
        onNavigation = remember(viewModel) {
            // This is keyed only on viewModel, so showProgress is captured once. A different
            // MutableState passed in later would not reach this callback until viewModel changes.
            ProgressGuideCoroutine(
                viewModel = viewModel,
                timerState = showProgress,
            )
        },
        onCancel = remember(viewModel) {
            MemoryCardScreenCheckLambda(
                viewModel = viewModel,
                revealed = showProgress,
            )
        },
        onActionCard = remember(viewModel) {
            MemoryCardScreenRefreshLambda(
                viewModel = viewModel,
                revealed = showProgress,
            )
        },
        onActionPage = remember(scope, viewModel, context) {
            LoadCustomSetupAction(
                scope = scope,
                viewModel = viewModel,
                context = context,
            )
        },
        onCategory = remember(scope, sheetState, showSheet, viewModel) {
            // showDialog and showProgress are not keys. Only a change in scope, sheetState,
            // showSheet or viewModel rebuilds this action with the current holders.
            OpenSheetAction(
                scope = scope,
                sheetState = sheetState,
                viewModel = viewModel,
                showDialog = showDialog,
                showSheet = showSheet,
                timerState = showProgress,
            )
        },
    )
}
