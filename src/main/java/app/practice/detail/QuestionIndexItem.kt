/*
 * Draws one numbered circle in a question index grid, with colours that show answer progress. The
 * answer is looked up by the question's id. In review-history mode, answered cells also show
 * whether they were correct. In other modes, every answered cell gets one shared colour. Tapping a
 * cell passes its zero-based index back to the caller.
 */
package app.practice.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.garsatro.cskg.features.practice.Detail.Question

class QuestionIndexItem(
    private val questions: List<Question>,
    private val answerStates: Map<String, UserAnswer>,
    private val mode: PracticeMode,
    private val onQuestionClick: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val question = questions[index]
        // This is null when the question has no entry, and that counts as unanswered.
        val answer = answerStates[question.id]
        val isAnswered = answer?.isAnswered == true
        val isReviewHistory = mode == PracticeMode.REVIEW_HISTORY
        // Order matters because the answered state is tested before correctness. In review
        // history, an answered question with isCorrect true gets SheetTextColor and false gets
        // SheetWrongColor. If isCorrect is null, it falls back to SheetButtonColor.
        val backgroundColor = when {
            !isAnswered -> if (isReviewHistory) SheetSurfaceColor else Color(0xFFF5F5F5)
            !isReviewHistory -> SheetButtonColor
            answer?.isCorrect == true -> SheetTextColor
            answer?.isCorrect == false -> SheetWrongColor
            else -> SheetButtonColor
        }
        // White text is used for every answered cell, whatever its background.
        val textColor = when {
            !isAnswered && isReviewHistory -> Color(0xFF8B8EA2)
            !isAnswered -> Color.Black
            else -> Color.White
        }
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .size(30.dp)
                    .clip(CircleShape)
                    .background(backgroundColor)
                    .clickable { onQuestionClick(index) },
                contentAlignment = Alignment.Center,
            ) {
                // Labels are one-based, so index 0 shows 1.
                Text(
                    text = (index + 1).toString(),
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}
