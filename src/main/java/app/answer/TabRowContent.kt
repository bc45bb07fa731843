/*
 * Draws a two-tab header bound to a PagerState. The selected tab follows currentPage, and tapping
 * a tab launches an animated scroll through PagerScrollEffect in the caller's coroutine scope.
 * While dimmed is true, the tabs are disabled and faded to half opacity. The built-in indicator
 * and divider are blanked and replaced by a small bar drawn under each label.
 */
package app.answer

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.roundedClip
import theme.AppColors

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun TabRowContent(
    pagerState: PagerState,
    dimmed: State<Boolean>,
    coroutineScope: CoroutineScope
) {
    // A tab's position in this list is the pager page it scrolls to and the page that marks it
    // selected.
    val tabs = listOf("练习", "试卷")
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        contentColor = AppColors.text,
        indicator = { _ ->
            // 移除indicator
        },
        divider = {},
        modifier = Modifier.fillMaxWidth()
    ) {
        tabs.forEachIndexed { idx, label ->
            val selected = pagerState.currentPage == idx
            // enabled already blocks clicks while dimmed, and onClick checks dimmed.value again at
            // tap time.
            val isTabEnabled = !dimmed.value
            val modifier = if (dimmed.value) Modifier.alpha(0.5f) else Modifier
            Tab(
                selected = selected,
                onClick = {
                    if (!dimmed.value) {
                        // onClick is not a suspend function, so the scroll is launched in the
                        // scope passed in by the caller.
                        coroutineScope.launch {
                            PagerScrollEffect(
                                pagerState,
                                idx
                            )
                        }
                    }
                },
                enabled = isTabEnabled,
                modifier = Modifier.padding(vertical = 4.dp).then(modifier)
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The selected tab gets bold text in the primary color; the others get normal
                    // weight in the secondary color.
                    Text(
                        text = label,
                        fontSize = 18.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                        color = if (selected) AppColors.textPrimary else AppColors.textSecondary
                    )
                    // Unselected tabs keep the spacer and a 3dp-high bar with zero width, so every
                    // tab has the same height and the labels do not shift when the selection
                    // changes.
                    Spacer(modifier = Modifier.height(6.dp))
                    // 自定义indicator
                    Box(
                        modifier = Modifier
                            .height(3.dp)
                            .width(if (selected) 24.dp else 0.dp)
                            .roundedClip(1.5f) // radius=1.5f
                            .background(if (selected) Color(0xFF1A73E8) else Color.Transparent)
                    )
                }
            }
        }
    }
}
