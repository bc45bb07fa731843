/*
 * Builds the memory-card tab with Jetpack Compose around one MemoryCardViewModel. The screen
 * collects the view model's flows as Compose State, asks for one refresh, and passes the states on
 * to MemoryCardScreenContent, where task groups list their tasks and mark the ones with saved
 * progress so a tap resumes them. The settings sheet edits local copies of the saved goal,
 * catalogue and curve, and only a save button sends an edit to the view model, in a coroutine on
 * the caller's scope. The showBottomSheet and showDialog flags are MutableState objects created
 * once on the screen and shared by reference, which is how the sheet can hide itself after default
 * setup.
 */
package app.network.request3

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.foundation.shape.RoundedCornerShape
import cn.garsatro.cskg.features.memoryCard.MemoryCurveConfigItem
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.AppColors
import theme.AppTextStyles

/**
 * The memory-card tab (route memory_card): today's learning and review groups (MemoryCardScreenContent)
 * and the settings sheet. [navigator] opens a group: (task id, title, resume saved progress, stage).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun memoryCardScreen(navigator: (String, String, Boolean, Int) -> Unit) {
    // viewModel() scopes the view model to the nearest ViewModelStoreOwner, so the same instance
    // survives recompositions and configuration changes.
    val viewModel: MemoryCardViewModel = viewModel()
    val scope = rememberCoroutineScope()
    // skipPartiallyExpanded makes the settings sheet open fully instead of stopping at half
    // height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Both flags are remembered here and handed down as MutableState, so the top bar, the content
    // and the sheet read and write the same values.
    val showBottomSheet = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    val setupVisible = viewModel.loading.collectAsState()
    val dailyGoal = viewModel.dailyGoal.collectAsState()
    val nodes = viewModel.selected.collectAsState()
    val curve = viewModel.curveNodes.collectAsState()
    val progress = viewModel.allProgress.collectAsState()
    // derivedStateOf recomputes the set only when the progress list changes; for example, progress
    // for menu ids a and b gives {a, b}, and only those two tasks show 继续.
    val resumable = remember { derivedStateOf { progress.value.map { it.menuId }.toSet() } }
    // Keyed on the view model, so refresh runs once when the screen enters composition and not on
    // every recomposition.
    LaunchedEffect(viewModel) { viewModel.refresh() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("记忆卡片", style = AppTextStyles.title) },
                actions = { TextButton(onClick = { showBottomSheet.value = true }) { Text("设置") } }
            )
        }
    ) { innerPadding ->
        MemoryCardScreenContent(
            scope, sheetState, setupVisible, viewModel, showBottomSheet, showDialog, LocalContext.current,
            dailyGoal, nodes, curve, viewModel.stats.collectAsState(), navigator,
            viewModel.loading.collectAsState(), viewModel.ready.collectAsState(), viewModel.error.collectAsState(),
            viewModel.tasks.collectAsState(), resumable, innerPadding
        )
    }
}

/** One group (today's learning or a review stage) with its tasks; a task with saved progress resumes. */
@Composable
fun memoryTaskGroupCard(
    group: MemoryTaskGroup,
    resumableIds: Set<String>,
    onCardAction: (String, String, Boolean, Int) -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("${group.title}（${group.count} 张）", style = AppTextStyles.title)
            for (item in group.items) {
                // The same flag picks the 继续/开始 label and is passed to onCardAction, so the
                // destination knows whether to restore saved progress.
                val resuming = item.menuId in resumableIds
                // The whole row is the tap target; a null title is sent as an empty string along
                // with the task's stage.
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clickable { onCardAction(item.menuId, item.title ?: "", resuming, item.taskStage) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the title all the remaining width, which keeps the 继续/开始
                    // label at the row's end.
                    Text("${item.title ?: ""} · ${item.count} 张", modifier = Modifier.weight(1f), style = AppTextStyles.body)
                    Text(if (resuming) "继续" else "开始", color = AppColors.primary)
                }
            }
        }
    }
}

/** Shown before the user has chosen settings: default setup or the settings sheet. */
@Composable
fun memorySetupView(onAddClick: () -> Unit, onMoreClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("设置每日学习计划", style = AppTextStyles.title)
        // The filled 使用默认设置 button calls onMoreClick and the text button 自定义设置 calls onAddClick.
        Button(onClick = onMoreClick) { Text("使用默认设置") }
        TextButton(onClick = onAddClick) { Text("自定义设置") }
    }
}

/**
 * The settings sheet: daily goal (steps of 5), catalogue, forgetting curve, clear progress and default
 * setup. [dailyGoal] is the saved goal; [nodes] the catalogue; [curve] the curve being edited.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.memoryCardSheetContent(
    viewModel: MemoryCardViewModel,
    scope: CoroutineScope,
    context: Context,
    sheetState: SheetState,
    setupVisible: State<Boolean>,
    dailyGoal: State<Int>,
    nodes: State<List<MemoryCatalogNode>>,
    curve: State<List<MemoryCurveNode>>,
    showDialog: MutableState<Boolean>,
    showBottomSheet: MutableState<Boolean>
) {
    // Each local copy is keyed on the incoming value. Edits stay local until saved, but when the
    // view model publishes a new goal, catalogue or curve, the copy is reset to it and unsaved
    // edits are dropped.
    val goal = remember(dailyGoal.value) { mutableStateOf(dailyGoal.value) }
    val catalog = remember(nodes.value) { mutableStateOf(nodes.value) }
    val curveList = remember(curve.value) { mutableStateOf(curve.value) }
    // The interval being edited (CurveEditForm); the list's size adds one. CurveListUpdater clears it.
    val editIndex = remember { mutableStateOf<Int?>(null) }
    // Remembered per view model, so the same save object is reused across recompositions.
    val saveCurve = remember(viewModel) { MemoryCardScreenRefreshLambda(viewModel, showDialog) }
    val onCurveChanged: suspend (List<MemoryCurveNode>) -> Boolean = { saveCurve(it) }
    // The suspend save callback is handed to RemoveItemAction and CurveListUpdater as an untyped
    // two-argument function.
    @Suppress("UNCHECKED_CAST")
    val curveChanged = onCurveChanged as Function2<Any?, Any?, Any?>
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text("每日新学数量", style = AppTextStyles.title)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Each tap moves only the local copy by 5; nothing is stored until 保存数量.
            TextButton(onClick = { goal.value -= 5 }) { Text("-") }
            Text("${goal.value}", style = AppTextStyles.title)
            TextButton(onClick = { goal.value += 5 }) { Text("+") }
            // The goal is read when the button is tapped. For example, three taps on + starting
            // from 10 save 25, on the caller's coroutine scope.
            Button(onClick = {
                scope.launch(block = SettingsSheetIndexAction({ progressGuideCoroutine(viewModel, showDialog, it) }, goal.value))
            }) { Text("保存数量") }
        }
        Text("背诵目录", style = AppTextStyles.title)
        // Indentation grows by 16 dp per catalogue level, so a level-2 node starts 32 dp in.
        catalog.value.forEachIndexed { index, node ->
            Row(
                modifier = Modifier.padding(start = (node.level * 16).dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = node.isSelected,
                    onCheckedChange = { checked ->
                        catalog.value = catalog.value.toMutableList().also { it[index] = node.copy(isSelected = checked) }
                    }
                )
                Text("${node.title}（${node.progress}）", style = AppTextStyles.body)
            }
        }
        // Saves the whole edited catalogue, selections included, as it stands at the moment of the
        // tap.
        Button(onClick = {
            scope.launch(block = SettingsSheetItemsAction(MemoryCardScreenCheckLambda(viewModel, showDialog)::invoke, catalog.value))
        }) { Text("保存目录") }
        Text("遗忘曲线", style = AppTextStyles.title)
        curveList.value.forEachIndexed { index, node ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // MemoryCurveConfigItem is built here only to format the interval's value and unit
                // for display.
                Text(
                    "第 ${node.sortNum} 次复习：" + MemoryCurveConfigItem(node.sortNum, node.durationValue, node.durationType).label(),
                    modifier = Modifier.weight(1f), style = AppTextStyles.body
                )
                // Storing the row's index is enough to open the edit dialog below, which shows
                // whenever editIndex is non-null.
                TextButton(onClick = { editIndex.value = index }) { Text("编辑") }
                // Removal is by position, through RemoveItemAction with the shared list state and
                // the save callback.
                TextButton(onClick = { RemoveItemAction(scope, curveList, curveChanged).invoke(index) }) { Text("删除") }
            }
        }
        // An index one past the end means add: getOrNull then returns null, so the form starts
        // empty with unit 1.
        TextButton(onClick = { editIndex.value = curveList.value.size }) { Text("添加复习间隔") }
        editIndex.value?.let { index ->
            val editing = curveList.value.getOrNull(index)
            // Keyed on index, so opening another interval reads its own value and unit instead of
            // keeping the previous form's text.
            val value = remember(index) { mutableStateOf(editing?.durationValue?.toString() ?: "") }
            val unit = remember(index) { mutableStateOf(editing?.durationType ?: 1) }
            // Back or a tap outside clears editIndex, which removes the dialog on the next
            // recomposition.
            Dialog(onDismissRequest = { editIndex.value = null }) {
                Surface(shape = RoundedCornerShape(16.dp)) {
                    // CurveEditForm returns a composable that is invoked at once; CurveListUpdater
                    // gets the index and the shared states so it can apply the edit and close the
                    // form.
                    CurveEditForm(
                        value, CurveListUpdater(index, scope, curveList, curveChanged, editIndex), unit, true,
                        { editIndex.value = null }, editing
                    )()
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The bound invoke of LoadCustomSetupAction, built with the context, is the click
            // handler itself.
            Button(onClick = LoadCustomSetupAction(scope, viewModel, context)::invoke) { Text("清除进度") }
            Button(onClick = {
                scope.launch {
                    // The sheet is hidden only after run returns, so it stays open while default
                    // setup is still in progress.
                    StartDefaultSetupContinuation(viewModel).run()
                    showBottomSheet.value = false
                }
            }) { Text("默认设置") }
        }
    }
}
