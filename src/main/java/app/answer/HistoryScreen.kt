/*
 * Builds the exam-history screen in Compose. HistoryScreen collects the view model's flows into
 * State objects and hosts a pager whose start page is clamped to 0 or 1. It runs effects for page
 * changes, lifecycle changes and answer selection, then hands the states and a remembered callback
 * holder to the top bar and pager content inside a Scaffold. HistoryList and HistoryListItem
 * render a scrollable list that can ask for more data near its end and show selection icons in
 * edit mode. DeleteBottomBar puts a delete action in a white, elevated full-width bar.
 */
package app.answer

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.garsatro.cskg.features.history.ExamLogItem

@Composable
fun DeleteBottomBar(selectedCount: Int, isDeleting: Boolean, onDelete: () -> Unit, modifier: Modifier) {
    // The caller's modifier is extended with fillMaxWidth, so the bar spans the width whatever the
    // caller passes.
    Surface(modifier = modifier.fillMaxWidth(), color = Color.White, shadowElevation = 8.dp) {
        // The content lambda is built from the count, the busy flag and the delete callback, then
        // invoked at once to emit its content.
        DeleteBottomBarLambda(
            selectedCount = selectedCount,
            isDeleting = isDeleting,
            onDeleteClick = onDelete
        )()
    }
}

@Composable
fun HistoryList(
    list: List<ExamLogItem>,
    isLoading: Boolean,
    isEditing: Boolean,
    isEndReached: Boolean,
    selectedIds: Set<String>,
    onLoadMore: () -> Unit,
    onItemClick: (ExamLogItem) -> Unit
) {
    val state = rememberLazyListState()
    // The effect restarts only when the list state object or isEndReached changes, so each run
    // works with the list, isLoading and onLoadMore captured at launch.
    LaunchedEffect(state, isEndReached) {
        ScrollEndEffect(
            listState = state,
            logs = list,
            onLoadMore = onLoadMore,
            isEndReached = isEndReached,
            isLoading = isLoading
        ).invokeSuspend()
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = state,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // isEditing is passed as showSpacer, and the built content is applied to this
        // LazyListScope receiver.
        LazyColumnContent(
            items = list,
            showLoading = isLoading,
            showSpacer = isEditing,
            selectedIds = selectedIds,
            itemContent = onItemClick
        )(this)
    }
}

@Composable
fun HistoryListItem(
    item: ExamLogItem,
    isEditing: Boolean,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val primaryBlue = Color(0xFF2F68FF)
    val secondaryBlue = Color(0xFFE8F0FF)

    val answered = item.rightNum + item.wrongNum
    val unanswered = item.unAnswerNum
    // The total is right + wrong + unanswered, floored at zero: 7 right, 2 wrong and 1 unanswered
    // give 10, and a negative sum gives 0.
    val totalQuestions = (answered + unanswered).coerceAtLeast(0)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The selection icon appears only in edit mode, while the whole row stays clickable in
        // both modes and onClick decides what a tap means.
        if (isEditing) {
            Icon(
                imageVector = if (isSelected) Icons.Default.CheckCircle else Icons.Default.RadioButtonUnchecked,
                contentDescription = if (isSelected) "已选中" else "未选中",
                modifier = Modifier.size(24.dp),
                tint = if (isSelected) primaryBlue else Color.Gray.copy(alpha = 0.5f)
            )
        }

        // weight(1f) gives the card the width left after the 24dp icon and the 12dp gap, or the
        // full row when not editing.
        Surface(
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(12.dp),
            color = Color.White
        ) {
            HistoryListItemContent(
                item = item,
                badgeColor = secondaryBlue,
                textColor = primaryBlue,
                totalCount = totalQuestions
            )
        }
    }
}

@Composable
fun HistoryScreen(
    onBack: () -> Unit,
    initialPage: Int,
    onItemClick: (String) -> Unit,
    onAnswerSelected: (String, String) -> Unit,
    viewModel: UserAnswerViewModel = viewModel(),
) {
    // Most of these are passed on as State objects rather than values; submitted is read here for
    // the top bar.
    val pageState = viewModel.pageStateFlow.collectAsState()
    val answerState = viewModel.answerStateFlow.collectAsState()
    val busy = viewModel.busyFlow.collectAsState()
    val dirty = viewModel.dirtyFlow.collectAsState()
    val errorMessage = viewModel.errorMessageFlow.collectAsState()
    val selectedAnswer = viewModel.selectedAnswerFlow.collectAsState()
    val submitted = viewModel.submittedFlow.collectAsState()
    val filter = viewModel.filterFlow.collectAsState()
    val sort = viewModel.sortFlow.collectAsState()
    val visible = viewModel.visibleFlow.collectAsState()
    // The pager takes the hosting Activity; the screen is only shown inside one.
    val context = LocalContext.current as? Activity
    // A requested page of 5 becomes 1 and -2 becomes 0; the page count comes from
    // ComposableLambdas2.
    val pagerState = rememberPagerState(initialPage = initialPage.coerceIn(0, 1)) {
        ComposableLambdas2()
    }
    val coroutineScope = rememberCoroutineScope()
    // remember keeps this flag across recompositions, and it is shared with the top bar, which can
    // change it.
    var isSelectAll = remember { mutableStateOf(false) }
    // Each change of the current page reruns PagerScrollEffect with the view model and the pager
    // state.
    LaunchedEffect(pagerState.currentPage) {
        PagerScrollEffect(viewModel,pagerState,pagerState.currentPage)
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle
    // Read current lifecycle state
    val lifecycleState by lifecycle.currentStateFlow.collectAsState()

    // rememberSaveable keeps this flag across configuration changes and saved-state restoration,
    // unlike isSelectAll.
    val lastState = rememberSaveable { mutableStateOf(false) }

    // Each lifecycle state change hands the new state and the saved flag to ResumeStateEffect.
    LaunchedEffect(lifecycleState) {
        ResumeStateEffect(viewModel, lifecycleState, lastState)
    }
    // Each new selected-answer value is passed, together with onAnswerSelected and the view model,
    // to SelectedAnswerEffect.
    LaunchedEffect(selectedAnswer.value) {
        SelectedAnswerEffect(selectedAnswer.value,onAnswerSelected,viewModel)
    }

    Scaffold(
        topBar = {
            HistoryTopBarContent(
                viewModel = viewModel,
                pagerState = pagerState,
                submitted = submitted.value,
                coroutineScope = coroutineScope,
                onBack = onBack,
                isSelectAll = isSelectAll
            )
        }
    ) { innerPadding ->
        HistoryPagerContent2(
            pagerState,
            filter,
            sort,
            remember(viewModel) { HistoryCallbacks(viewModel) },
            submitted,
            onItemClick,
            busy,
            errorMessage,
            context!!,
            pageState,
            answerState,
            dirty,
            visible,
        )(innerPadding, currentComposer, 0)
    }
}
/**
 * Reading state.value inside a composable subscribes that caller to later changes.
 */
fun readBoolean(state: State<Boolean>): Boolean = state.value
