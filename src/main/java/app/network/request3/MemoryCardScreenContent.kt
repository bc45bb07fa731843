/*
 * Draws the memory-card main screen entirely from state and callbacks passed in by the caller,
 * keeping no state of its own. While showBottomSheet is true, a modal sheet is drawn above
 * everything. Beneath it, a grey full-size box shows either the setup view or the task area. The
 * task area is a spinner, an error with a retry button, or the list of task groups. Flags are read
 * through State holders, so a change to any of them triggers recomposition. Writes go only through
 * the MutableState flags or the view model.
 */
package app.network.request3

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * 主界面内容
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MemoryCardScreenContent(
    scope: CoroutineScope,
    sheetState: SheetState,
    isDetailVisible: State<Boolean>,
    viewModel: MemoryCardViewModel,
    showBottomSheet: MutableState<Boolean>,
    showDialog: MutableState<Boolean>,
    context: Context,
    selectedIndex: State<Int>,
    nodes: State<List<MemoryCatalogNode>>,
    cards: State<List<MemoryCurveNode>>,
    stats: State<MemoryStudySummary>,
    onCardAction: (String, String, Boolean, Int) -> Unit,
    isLoading: State<Boolean>,
    isLoaded: State<Boolean>,
    errorMessage: State<String?>,
    tasks: State<List<MemoryTaskGroup>>,
    selectedIds: State<Set<String>>,
    innerPadding: PaddingValues
) {
    // The sheet exists in composition only while the flag is true. Dismissing it sets the flag to
    // false, which removes it. Its content receives the same flag and the dialog flag.
    if (showBottomSheet.value) {
        // The empty dragHandle lambda draws no handle, and zero tonal elevation keeps the sheet on
        // the plain background colour.
        ModalBottomSheet(
            onDismissRequest = { showBottomSheet.value = false },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.background,
            tonalElevation = 0.dp,
            dragHandle = {}
        ) {
            // The selection and catalog states are passed as State holders, so the sheet reads
            // their current values itself.
            memoryCardSheetContent(
                viewModel,
                scope, context, sheetState, isDetailVisible,
                selectedIndex, nodes, cards,
                showDialog,
                showBottomSheet
            )
        }
    }

    // 外层Box
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(Color(0xFFF2F2F7)),
        contentAlignment = Alignment.TopStart
    ) {
        // 显示主界面
        if (isDetailVisible.value) {
            // The setup view replaces the task list entirely. The more action applies the default
            // setup (markEbbUserConfigSet).
            memorySetupView(
                onAddClick = { showBottomSheet.value = true },
                onMoreClick = IncrementAction(viewModel, 0)::invoke
            )
        } else {
            // The spinner shows only before the first successful load. If isLoading and isLoaded
            // are both true, the current list stays visible during a refresh.
            if (isLoading.value && !isLoaded.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else if (errorMessage.value != null && tasks.value.isEmpty()) {
                // The error view shows only when no groups are held. An error with a non-empty
                // task list still shows the list, without the error text.
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Kotlin cannot smart-cast a State's value, so the elvis fallback is needed to
                    // get a non-null String.
                    Text(errorMessage.value ?: "加载失败", color = MaterialTheme.colorScheme.error)
                    Spacer(modifier = Modifier.height(16.dp))
                    // Retry delegates to viewModel.refresh(), and this screen then follows
                    // whatever loading, error and task state that call updates.
                    Button(onClick = { viewModel.refresh() }) { Text("重新加载") }
                }
            } else {
                // Pins every group with id "learn-today" first, and the rest keep their order. For
                // example, [a, learn-today, b] renders as learn-today, a, b.
                val learnToday = tasks.value.filter { it.id == "learn-today" }
                val others = tasks.value.filter { it.id != "learn-today" }

                // The 100 dp bottom content padding lets the last group scroll up clear of the
                // screen's bottom edge.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(18.dp),
                    contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 100.dp)
                ) {
                    // Both sections pass the same selectedIds snapshot and onCardAction, so every
                    // group shares one selection set.
                    items(learnToday) { group ->
                        memoryTaskGroupCard(group, selectedIds.value, onCardAction)
                    }
                    items(others) { group ->
                        memoryTaskGroupCard(group, selectedIds.value, onCardAction)
                    }
                }
            }
        }
    }
}
