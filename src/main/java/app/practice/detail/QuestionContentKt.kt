/*
 * Renders the detail view of one practice question with Compose: a type badge and its source, the
 * question HTML, lettered options, an optional confirm button, a result card that compares
 * answers, and a collapsible analysis section. QuestionContent takes the question, the user's
 * answer and a practice mode, and the mode decides which options can be tapped, whether
 * correctness is shown and whether the analysis opens by itself. Option taps and multiple-choice
 * submission go back through the onSelectOption and onConfirm callbacks instead of changing state
 * here. The question body's measured height is read from the view model and written back to it
 * under a key built from the question id.
 */
@file:JvmName("QuestionContentKt")

package app.practice.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import cn.garsatro.cskg.R
import cn.garsatro.cskg.features.practice.Detail.Question
import theme.roundedClip

/**
 * Shows the correct answer on the left and, unless the user answered correctly, the user's answer
 * on the right. For example, answered with isCorrect false, correctAnswer "B" and userAnswer "A,C"
 * gives a green "B" and a red "A,C". Answered and correct shows only the left group. A blank
 * userAnswer is replaced by the not-answered text.
 */
@Composable
fun AnswerResultCard(
    correctAnswer: String,      // 正确答案
    userAnswer: String,         // 用户答案（可能为空）
    isAnswered: Boolean,        // 是否已作答
    isCorrect: Boolean?,        // 是否正确
    questionFrom: String,       // 来源
) {
    val cardBg = Color(0xFFF4F6FF)
    val correctBlue = AppColors.textSecondary   // 仅用于标签 "正确答案：" "你的答案："
    val correctGreen = Color(0xFF4CAF50)   // 正确答案值为绿色
    val wrongRed = Color(0xFFF44336)       // 错误用户答案
    val grayText = Color(0xFF999999)       // 未作答时用户答案灰色显示

    // 显示用户答案文本：若为空白显示“未作答”
    val displayUserAnswer = userAnswer.ifBlank { "未作答" }
    // 是否显示“你的答案”行（只要不满足：已作答且正确，就显示）
    val showUserAnswerLine = !(isAnswered && isCorrect == true)

    // 用户答案颜色：未作答→灰，正确→绿，错误→红
    val userAnswerColor = when {
        // The isAnswered check comes first, so an unanswered card stays grey even if isCorrect has
        // a value. An answered card with a null isCorrect also falls through to grey.
        !isAnswered -> grayText
        isCorrect == true -> correctGreen
        isCorrect == false -> wrongRed
        else -> grayText
    }

    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        // Modifier order matters here: the first padding insets the clipped, tinted box from the
        // screen edges. The padding after background adds inner space inside the tint.
        Box(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).roundedClip((8).toFloat())
                .background(cardBg).padding(horizontal = 16.dp, vertical = 12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // SpaceBetween pushes the correct-answer group to the start of the row and the
            // user-answer group to the end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 左侧：正确答案
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "正确答案：",
                        color = correctBlue,
                        fontSize = 14.sp
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = correctAnswer,
                        color = correctGreen,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }

                // 右侧：你的答案（只有满足条件才显示）
                if (showUserAnswerLine) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "你的答案：",
                            color = correctBlue,
                            fontSize = 14.sp,
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = displayUserAnswer,
                            color = userAnswerColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Builds the scrollable page for one question. DO_EXERCISE never reveals correctness,
 * LEARN_EXERCISE reveals it after answering, and REVIEW_HISTORY reveals it from the start and
 * locks the options.
 */
@Composable
fun QuestionContent(
    question: Question,
    userAnswer: UserAnswer,
    mode: PracticeMode,
    viewModel: QuestionViewModel,
    onSelectOption: (String) -> Unit,
    onConfirm: () -> Unit,
) {
    val scrollState = rememberScrollState()
    val selectedOptions = userAnswer.selectedOptions
    val questionType = question.questionType
    val questionId = question.id
    // ========== 解析显示状态（答题模式手动控制） ==========
    val showAnalysis = remember(questionId, mode) {
        // Keyed on question id and mode, so moving to another question or mode resets the flag. It
        // starts open only in REVIEW_HISTORY; other modes rely on the effect below or on the
        // short-answer button.
        mutableStateOf(mode == PracticeMode.REVIEW_HISTORY)
    }
    // Runs again whenever isAnswered or mode changes. It only ever sets the flag to true, so once
    // opened the analysis stays open even if isAnswered later turns false.
    LaunchedEffect(userAnswer.isAnswered, mode) {
        if ((mode == PracticeMode.LEARN_EXERCISE || mode == PracticeMode.REVIEW_HISTORY) && userAnswer.isAnswered) {
            showAnalysis.value = true
        }
    }
    // The header, options, result card and analysis all scroll together as one column with the
    // remembered scroll state.
    Column(
        modifier = Modifier.fillMaxSize()
            .background(Color.White)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
                .background(Color.White)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val questionContextKey = "${question.id}_context"
            // collectAsState makes this recompose when the saved heights change. When nothing is
            // stored yet under the key (for example "42_context" for id 42), the height falls back
            // to 60.
            val questionContextHeight = viewModel.contentHeightsFlow.collectAsState().value[questionContextKey] ?: 60
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // Type codes: 1 is single choice, 2 multiple choice, 3 short answer. Any other
                // value gets the unknown-type label.
                val typeName = when (questionType) {
                    1 -> "单选题"
                    2 -> "多选题"
                    3 -> "简答题"
                    else -> "未知题型"
                }
                Text(
                    text = typeName,
                    color = AppColors.primary,
                    fontSize = 14.sp,
                    modifier = Modifier.background(AppColors.primary.copy(alpha = 0.16f), RoundedCornerShape(6.dp))
                        .padding(horizontal = 8.dp, vertical = 0.dp)

                )
                val source = question.questionFrom
                // A blank source shows no label at all. weight with fill false lets the label take
                // at most the remaining width and ellipsize on one line rather than squeeze the
                // badge.
                if (source.isNotBlank()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "来源：$source",
                        color = AppColors.textSecondary,
                        fontSize = 12.sp,
                        modifier = Modifier.weight(1f, fill = false),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The measured height is saved back under the same key that was read above, so later
            // compositions start from that height instead of 60.
            HtmlContentWebView(
                html = question.context,
                modifier = Modifier.fillMaxWidth(),
                questionId = questionContextKey,
                loadedHeight = questionContextHeight,
                onHeightMeasuredListener = { height ->
                    viewModel.saveContentHeight(height, questionContextKey)
                },
                viewModel = viewModel,
            )
            // Short-answer questions (type 3) get no option list and no result card.
            if (questionType != 3) {
                question.questionOptions.forEachIndexed { index, context ->
                    val label = ('A' + index).toString()
                    // Options are labelled by position, so index 2 becomes "C", and the selection
                    // is matched against these letters.
                    val isSelected = userAnswer.selectedOptions.contains(label)
                    // null means this option's correctness is not shown. The answer is split on
                    // commas, so "A,C" marks A and C as correct; each entry must equal the letter
                    // exactly to match.
                    val isCorrectOption: Boolean? = when (mode) {
                        PracticeMode.DO_EXERCISE -> null
                        PracticeMode.LEARN_EXERCISE -> if (userAnswer.isAnswered) question.answer.split(",").contains(label) else null
                        PracticeMode.REVIEW_HISTORY -> question.answer.split(",").contains(label)
                    }

                    // In LEARN_EXERCISE the options lock once the question is answered; in review
                    // they can never be selected.
                    val clickable = when (mode) {
                        PracticeMode.DO_EXERCISE -> true
                        PracticeMode.LEARN_EXERCISE -> !userAnswer.isAnswered
                        PracticeMode.REVIEW_HISTORY -> false
                    }
                    // Remembering the action keyed on mode, callback and label keeps the same
                    // onClick instance across recompositions while those three inputs stay equal.
                    val stableOnSelect = remember(
                        mode,
                        onSelectOption,
                        label
                    ) { ExerciseSelectAction(mode, onSelectOption, label) }
                    // choiceStyle gets the raw type code, so single and multiple choice can be
                    // told apart by value.
                    OptionItem(
                        label = label,
                        text = context,
                        isSelected = isSelected,
                        isCorrect = isCorrectOption,
                        enabled = clickable,
                        choiceStyle = questionType,
                        onClick = stableOnSelect
                    )
                }
            }

            // Multiple-choice answers are submitted only through onConfirm. The button appears
            // before answering in the two exercise modes and stays disabled until at least one
            // option is selected.
            if (questionType == 2 && !userAnswer.isAnswered && (mode == PracticeMode.DO_EXERCISE || mode == PracticeMode.LEARN_EXERCISE)) {
                Spacer(modifier = Modifier.height(12.dp))
                Button(
                    onClick = onConfirm,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = selectedOptions.isNotEmpty(),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppColors.primary,
                        disabledContainerColor = Color(0xFFE0E0E0)
                    )
                ) {
                    // The label colour follows the same empty-selection test as enabled, so it
                    // greys out together with the button.
                    Text(
                        "确定",
                        color = if (userAnswer.selectedOptions.isNotEmpty()) Color.White else Color.Gray
                    )
                }
            }

        }

        // Appears only after answering and always passes isAnswered true. The selected letters are
        // joined with commas, so A and C become "A,C", the same format as question.answer.
        if (mode == PracticeMode.LEARN_EXERCISE && questionType != 3 && userAnswer.isAnswered) {
            Spacer(
                modifier = Modifier
                    .height(12.dp)
                    .fillMaxWidth()
                    .background(AppColors.divider)
            )
            AnswerResultCard(
                correctAnswer = question.answer,
                userAnswer = selectedOptions.joinToString(","),
                isAnswered = true,
                isCorrect = userAnswer.isCorrect,
                questionFrom = question.questionFrom
            )
        }

        // In review the card is shown even for unanswered questions. An empty selection joins to
        // an empty string, so the card shows the not-answered text in grey.
        if (mode == PracticeMode.REVIEW_HISTORY && questionType != 3) {
            Spacer(
                modifier = Modifier
                    .height(12.dp)
                    .fillMaxWidth()
                    .background(AppColors.divider)
            )
            AnswerResultCard(
                correctAnswer = question.answer,
                userAnswer = selectedOptions.joinToString(","),
                isAnswered = userAnswer.isAnswered,
                isCorrect = userAnswer.isCorrect,
                questionFrom = question.questionFrom
            )
        }

        // For short answers this button is the way to open the analysis outside review mode, and
        // it disappears as soon as the flag is set.
        if (questionType == 3 && !showAnalysis.value) {
            Button(
                onClick = {
                    showAnalysis.value = true
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape((8).dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFE3F2FD)
                ),
                content = {
                    Text(
                        text = "查看解析",
                        color = Color.Black,
                    )
                }
            )
        }

        // 解析部分
        Column(
            modifier = Modifier.fillMaxWidth()
                .then(
                    if (showAnalysis.value)
                        Modifier.wrapContentHeight()
                    else
                        Modifier.height(0.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The analysis stays composed even while hidden, because its parent Column is forced
            // to zero height instead of being removed. The divider is added only when the analysis
            // is visible.
            if (showAnalysis.value) {
                Spacer(modifier = Modifier.height(12.dp).fillMaxWidth().background(AppColors.divider))
            }

            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(0.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {

                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.question_analysis),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("解析", color = AppColors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Unlike the question body, the analysis starts from a fixed height of 200,
                    // passes cacheHeight false and passes no height listener.
                    val analysisHeight = 200
                    // The "_analysis" suffix keeps this key apart from the "_context" key of the
                    // same question.
                    val analysisHeightQuestionId = "${question.id}_analysis"
                    HtmlContentWebView(
                        html = question.analysis,
                        modifier = Modifier.fillMaxWidth(),
                        questionId = analysisHeightQuestionId,
                        loadedHeight = analysisHeight,
                        viewModel = viewModel,
                        cacheHeight = false,
                    )
                }
            }
        }
    }
}
