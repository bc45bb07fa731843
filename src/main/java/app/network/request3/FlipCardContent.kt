/*
 * Draws one side of a memory card inside a scrollable white box. The showAnswer flag picks the
 * content. The front shows the card's front markdown centered. The answer side shows a heading and
 * the back markdown left-aligned. When showAnswer is true, the whole layer is turned 180 degrees
 * about the Y axis. An optional hint badge appears only on the front.
 */
package app.network.request3

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import cn.garsatro.cskg.features.memoryCard.ResourceCard

/** 翻牌内容 */
@Composable
fun ColumnScope.FlipCardContent(
        scrollState: ScrollState,
        showAnswer: Boolean,
        showHint: Boolean,
        card: ResourceCard
) {
    // Background comes before verticalScroll in the chain, so it stays put while the content
    // scrolls beneath it.
    Box(
            modifier =
                    Modifier.fillMaxSize()
                            .background(Color.White)
                            .verticalScroll(scrollState)
                            .graphicsLayer {
                                // The angle jumps between 0 and 180 with no animation here. Any
                                // animated turn has to come from outside this composable.
                                rotationY = if (showAnswer) 180f else 0f
                            },
            contentAlignment = Alignment.TopStart
    ) {
        Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
        ) {
            // Each branch renders one markdown body, so only one side's text is ever composed at a
            // time.
            if (showAnswer) {
                Text(
                        text = "答案",
                        modifier = Modifier.padding(start = 16.dp, top = 18.dp, end = 16.dp),
                        color = AppColors.accent,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold
                )
                // Extra bottom padding keeps the last answer line clear of the box edge when it is
                // scrolled fully.
                MarkdownText(
                        markdown = card.backContext,
                        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 18.dp)
                )
            } else {
                // Centered rendering is requested only for the front, so short questions sit in
                // the middle.
                MarkdownText(
                        markdown = card.frontContext,
                        modifier = Modifier.fillMaxWidth().padding(18.dp),
                        centerContent = true
                )
            }
        }
        // The hint is hidden once the answer shows, even if showHint stays true. It is a sibling
        // of the Column, so it draws over the front text.
        if (showHint && !showAnswer) {
            Text(
                    text = "点击卡片翻到答案",
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 18.dp).background(AppColors.accent.copy(alpha = 0.92f), RoundedCornerShape(18.dp)).padding(horizontal = 14.dp, vertical = 8.dp),
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
            )
        }
    }
}
