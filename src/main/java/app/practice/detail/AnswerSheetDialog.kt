/*
 * Shows a full-height modal bottom sheet that lays out one numbered cell per question in a
 * five-column grid. Tapping a cell reports the question's list position through onSelectQuestion.
 * A cell shows a red cross when its question has an answer that is not correct. The submit button
 * appears only outside review-history mode, before submission and when not read-only. Pressing it
 * calls onDismiss and then onSubmit, in that order.
 */
package app.practice.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.garsatro.cskg.R
import cn.garsatro.cskg.features.practice.Detail.Question

/**
 * Colours for the sheet are internal so other files in this module can reuse them; SheetTextColor
 * tints both the question numbers and the close icon.
 */
internal val SheetTextColor = Color(0xFF6BC49B)
internal val SheetWrongColor = Color(0xFFFF7A7A)
internal val SheetSurfaceColor = Color(0xFFE4E6F1)
internal val SheetButtonColor = Color(0xFF2196F3)

/**
 * ModalBottomSheet and rememberModalBottomSheetState are experimental Material3 APIs, so this
 * opt-in is required for the call to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AnswerSheetDialog(
    questions: List<Question>,
    userAnswers: Map<String, UserAnswer>,
    currentIndex: Int,
    mode: PracticeMode,
    isSubmitted: Boolean,
    isReadOnly: Boolean,
    onDismiss: () -> Unit,
    onSelectQuestion: (Int) -> Unit,
    onSubmit: () -> Unit
) {
    // skipPartiallyExpanded = true makes the sheet open straight to its full height instead of
    // stopping at a half-expanded state first.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = Color.White
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A Box lets the centred title and the end-aligned close button share one row, each
            // placed by its own align modifier.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = "答题卡",
                    fontWeight = FontWeight.Bold,
                    fontSize = 20.sp,
                    modifier = Modifier.align(Alignment.Center)
                )
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) {
                    // The 8dp padding sits inside the 24dp size, so the drawn glyph is smaller
                    // than the icon's nominal size.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "关闭",
                        modifier = Modifier
                            .size(24.dp)
                            .padding(8.dp),
                        tint = SheetTextColor
                    )
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // The grid content lambda is remembered with these keys, so it is rebuilt only when
            // one of them changes; any new value read inside it must also be added as a key, or
            // cells keep showing stale data.
            val itemsBuilder = remember<LazyGridScope.() -> Unit>(questions, userAnswers, mode, onSelectQuestion) {
                {
                    // The index passed on tap is the question's position in questions, not its id,
                    // so callers must index the same list.
                    items(questions.size) { index ->
                        val question = questions[index]
                        val qid = question.id
                        // UserAnswer is judged when answered (review history: from the log's answers).
                        val isCorrect = userAnswers[qid]?.isCorrect == true
                        val hasAnswered = userAnswers[qid]?.isAnswered == true

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(52.dp)
                                .background(SheetSurfaceColor, RoundedCornerShape(8.dp))
                                .clickable { onSelectQuestion(index) },
                            contentAlignment = Alignment.Center
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    text = (index + 1).toString(),
                                    fontSize = 16.sp,
                                    color = SheetTextColor
                                )
                                // Only answered, incorrect questions get the cross; for example
                                // isAnswered = true with isCorrect = false shows "3 ×", while an
                                // unanswered third question shows just "3".
                                if (!isCorrect && hasAnswered) {
                                    Spacer(modifier = Modifier.width(2.dp))
                                    Text("×", color = SheetWrongColor, fontSize = 14.sp)
                                }
                            }
                        }
                    }
                }
            }

            // The 420dp height cap makes long lists scroll inside the sheet: each row takes a 52dp
            // cell plus a 12dp gap, so after the 8dp top and bottom padding only about six rows
            // fit before scrolling starts.
            LazyVerticalGrid(
                columns = GridCells.Fixed(5),
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 420.dp),
                contentPadding = PaddingValues(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                content = itemsBuilder
            )

            Spacer(modifier = Modifier.height(20.dp))

            // All three conditions must hold, so history review, an already submitted session and
            // read-only viewing all hide the button.
            if (mode != PracticeMode.REVIEW_HISTORY && !isSubmitted && !isReadOnly) {
                Button(
                    onClick = remember(onDismiss, onSubmit) {
                        {
                            // The dismiss request runs before onSubmit, so the sheet starts
                            // closing before any submission work begins.
                            onDismiss()
                            onSubmit()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = SheetButtonColor),
                    shape = RoundedCornerShape(26.dp)
                ) {
                    Text("提交", fontWeight = FontWeight.Bold)
                }
            }

            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}
