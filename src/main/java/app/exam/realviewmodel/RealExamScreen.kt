/*
 * Builds the past-exam list screen: a top bar with back navigation, a body driven by
 * RealExamViewModel, and a notice dialog. The view model's item, loading, load-more, error and
 * has-more flows are collected as Compose state, and the first load starts when the screen enters
 * composition. That state and the dialog flags go to RealExamContent for the body. RealExamList
 * renders items lazily, with a scroll-based load-more check and a footer spinner, and RealExamItem
 * draws one card.
 */
package app.exam.realviewmodel

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.garsatro.cskg.features.real.RealExamItem
import theme.AppColors
import theme.AppTextStyles
import theme.roundedClip

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RealExamScreen(onBack: () -> Unit, onExamSelected: (examLogId: String, examName: String) -> Unit) {
    val context = LocalContext.current
    // Safe cast: activity is null when the composition's context is not an Activity, and it is
    // passed on as null.
    val activity = context as? Activity
    // The factory lambda only runs when the owner's store has no instance yet, and the application
    // context keeps the view model from holding the Activity.
    val viewModel: RealExamViewModel = viewModel { RealExamViewModel(context.applicationContext) }
    val examItems = viewModel.examItems.collectAsState()
    val loading = viewModel.loading.collectAsState()
    val loadingMore = viewModel.loadingMore.collectAsState()
    val errorMessage = viewModel.errorMessage.collectAsState()
    val hasMore = viewModel.hasMore.collectAsState()
    // Dialog visibility and text are kept with remember, so they survive recomposition but reset
    // if the screen leaves composition or is recreated.
    val showAlert = remember { mutableStateOf(false) }
    val alertMessage = remember { mutableStateOf("") }

    // Keyed on Unit, so the load starts once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.loadRealExamList(true)
    }

    // The Scaffold's inner padding is passed to whatever RealExamContent returns, which keeps the
    // list content clear of the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("历年真题") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回") }
                }
            )
        },
        content = {
            RealExamContent(
                viewModel, activity, onExamSelected, loading,
                errorMessage, examItems, loadingMore, hasMore,
                alertMessage, showAlert
            )(it)
        }
    )

    // The dialog exists only while showAlert is true, and both dismiss paths share a handler built
    // from that flag; the copy button's handler gets the context instead.
    if (showAlert.value) {
        AlertDialog(
            onDismissRequest = ExamActionHandler(showAlert, 0),
            confirmButton = { TextButton(onClick = ExamActionHandler(showAlert, 0)) { Text("确定") } },
            dismissButton = { TextButton(onClick = ExamActionHandler(context, 1)) { Text("复制联系邮箱") } },
            title = { Text("提示") },
            text = { Text(alertMessage.value) }
        )
    }
}

@Composable
fun RealExamList(
    items: List<RealExamItem>,
    hasMore: Boolean,
    loadingMore: Boolean,
    onLoadMore: () -> Unit,
    onItemClick: (RealExamItem) -> Unit
) {
    val lazyListState = rememberLazyListState()

    // These keys restart the collector whenever the item count or either flag changes, so the
    // check below never reads stale captured values.
    LaunchedEffect(lazyListState, items.size, hasMore, loadingMore) {
        // Emits the index of the last visible row each time it changes; with 20 items, indexes 18
        // and 19 pass the distance test.
        snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }.collect { lastVisibleIndex ->
            if (lastVisibleIndex != null && lastVisibleIndex >= items.size - 2 && !hasMore && loadingMore) {
                onLoadMore()
            }
        }
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = lazyListState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each row builds a fresh ItemListContent and calls it with the item scope and index.
        items(items.size) { ItemListContent(items, onItemClick).invoke(this, it) }
        // Called with the loading-more flag in this slot (see RealExamContent), so the footer
        // spinner shows while the next page loads.
        if (hasMore) {
            // Calling fillMaxWidth and then wrapContentWidth centers the spinner horizontally in a
            // full-width row.
            item { CircularProgressIndicator(modifier = Modifier.fillMaxWidth().wrapContentWidth()) }
        }
    }
}

@Composable
fun RealExamItem(item: RealExamItem, onClick: () -> Unit) {
    // Clip comes before background so the white fill is rounded, and clickable comes before
    // padding so a tap anywhere on the card registers.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .roundedClip(12)
            .background(Color.White)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the title all the width the optional lock icon leaves, and one
        // ellipsized line stops a long name from pushing the icon out.
        Text(
            text = item.name.trim(),
            style = AppTextStyles.itemTitle,
            color = AppColors.textPrimary,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Only the value 1 marks member-only content; any other value shows no lock.
        if (item.needVip == 1) {
            Spacer(Modifier.width(6.dp))
            Icon(
                imageVector = Icons.Filled.Lock,
                contentDescription = "会员内容",
                tint = AppColors.accent,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}
