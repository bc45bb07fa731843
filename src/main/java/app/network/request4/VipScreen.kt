/*
 * Builds a full-screen VIP payment screen: a header with a close button and a tab row, then a
 * horizontal pager with one page per entry in the view model's order list. The order list drives
 * the tab count, the tab labels and the pager's page count, so tabs and pages stay in step.
 * Tapping a tab animates the pager to that page, and the pager's current page decides which tab is
 * highlighted. When the list is empty, only the header appears. Each page is drawn by
 * VipPagerPage, which receives the callbacks, the view model and all three states.
 */
package app.network.request4

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun VipScreen(
    onBack: () -> Unit,
    onPrevious: () -> Unit,
    onDismiss: () -> Unit,
    viewModel: VipPaymentViewModel = viewModel(),
    modifier: Modifier = Modifier
) {
    // Scope tied to this composition, needed because animateScrollToPage suspends; its jobs are
    // cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val payState = viewModel.payState.collectAsState()
    val orderState = viewModel.orderState.collectAsState()
    val priceState = viewModel.priceState.collectAsState()
    // The count lambda reads orderState.value, so the page count follows the latest list; with
    // three entries the pages are 0, 1 and 2.
    val pagerState = rememberPagerState(pageCount = { orderState.value.size })
    // Keyed on Unit, so the effect runs once when the screen enters composition and is not
    // restarted by recomposition.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit, block = VipScreenLoadEffect(2, null) as suspend CoroutineScope.() -> Unit)
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        //-----标题 -----
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = onBack,
                content = { Icon(Icons.Default.Close, null, tint = Color.Gray) },
            )

            // Takes all width left after the close button, and each tab below gets an equal weight
            // share; with two entries each tab gets half.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                if (orderState.value.isNotEmpty()) {
                    orderState.value.forEachIndexed { index, s ->
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .clickable {
                                    // Launched per tap, so a new tap starts another scroll
                                    // animation even while an earlier one is running.
                                    coroutineScope.launch {
                                        pagerState.animateScrollToPage(index)
                                    }
                                }
                                .padding(vertical = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The label turns dark red only when its index equals
                            // pagerState.currentPage; with the pager on page 1, only the second
                            // tab is red.
                            Text(
                                text = s,
                                color = if (pagerState.currentPage == index) Color(0xFF8C0000) else Color.Gray,
                                fontSize = 14.sp,
                            )
                            // Underline indicator 60dp by 2dp; inactive tabs keep a transparent
                            // bar so every tab has the same height and labels stay aligned.
                            Box(
                                modifier = Modifier
                                    .width(60.dp)
                                    .height(2.dp)
                                    .background(
                                        if (pagerState.currentPage == index) Color(0xFF8C0000) else Color.Transparent,
                                        RoundedCornerShape(1.dp)
                                    )
                            )
                        }
                    }
                }
            }
        }
        // Leaves the Column lambda early, so the header still shows but no pager is built over a
        // zero-page list.
        if (orderState.value.isEmpty()) {
            return@Column
        }
        // The states are passed as State objects rather than their values, so each page reads the
        // current value when it recomposes.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            pageContent = { page ->
                VipPagerPage(
                        page,
                        onPrevious,
                        onDismiss,
                        viewModel,
                        orderState,
                        payState,
                        priceState
                    )
            })
    }
}
