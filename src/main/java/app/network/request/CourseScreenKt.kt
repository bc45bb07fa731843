/*
 * Builds the Compose screens for a course catalogue and for a single lesson, plus the rows, cards
 * and bottom sheets they share. CourseScreen lists the view model's chapters as collapsible
 * sections, and CourseLessonDetailScreen shows one lesson with its video player, tab row and
 * practice or resource cards. Both screens collect CourseViewModel's StateFlows and open
 * CoursePaySheet whenever a lesson for which isIdle() is true is picked, so isIdle() acts as the
 * locked flag throughout. The pay sheet reads payState, lets the user choose an ExamAnswer entry
 * and hands off to startPaymentContinuation; handlePaymentResult polls an order through the view
 * model and reports the outcome with toasts. parsePractice turns a lesson's exercises JSON into
 * QuestionData for the practice card.
 */
@file:OptIn(ExperimentalMaterial3Api::class)
@file:JvmName("CourseScreenKt")

package app.network.request

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountTree
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Quiz
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.garsatro.cskg.features.practice.Detail.QuestionData
import java.math.BigDecimal
import java.math.RoundingMode
import kotlinx.coroutines.launch
import app.network.request4.ExamAnswer
import payment.PayPollResult
import theme.AppColors
import util.findActivity

/**
 * Lists every chapter and lesson of CourseRepository.chapters, the static catalogue rather than
 * the view model's chaptersState, in a scrolling column sized for a full-height bottom sheet. Each
 * lesson row passes its item to onSelect whatever its state, so the caller decides whether a
 * locked lesson opens payment or a lesson switch; selectedId only drives highlighting, and an id
 * that matches no lesson leaves every row plain.
 */
@Composable
internal fun CourseChapterPicker(selectedId: String, onBack: () -> Unit, onSelect: (CourseItem) -> Unit) {
    // navigationBarsPadding is applied before verticalScroll, so the inset stays outside the
    // scrolling content, while the bottom padding after it belongs to the content and gives the
    // last row room at the end of the scroll.
    Column(
        Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "",
                Modifier.weight(1f),
                color = AppColors.text,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Close only calls onBack; hiding the sheet is left to the caller.
            IconButton(onClick = onBack) { Icon(Icons.Filled.Close, contentDescription = null) }
        }
        // Chapters appear in catalogue order, each as a bold heading followed by its lessons.
        CourseRepository.chapters.forEach { chapter ->
            Text(
                chapter.title, color = AppColors.text,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            chapter.lessons.forEach { item ->
                val selected = item.lessonId == selectedId
                // clickable sits after clip and border but before padding, so the ripple is
                // clipped to the rounded shape and the whole padded area takes taps.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (selected) Color(0xFFEAF2FF) else Color.White)
                        .border(
                            1.dp,
                            if (selected) AppColors.accent.copy(alpha = 0.45f) else Color(0xFFE5E5EA),
                            RoundedCornerShape(12.dp)
                        )
                        .clickable { onSelect(item) }
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Locked lessons are dimmed to the muted color but stay tappable; the lock is
                    // visual only here.
                    Text(
                        "${item.lessonNumber}. ${item.title}",
                        Modifier.weight(1f),
                        color = if (item.isIdle()) AppColors.muted else AppColors.text,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The locked check comes first, so a locked lesson that is also the selected
                    // one shows the lock instead of the selected marker, and an unlocked,
                    // unselected lesson shows nothing at the end of its row.
                    when {
                        item.isIdle() -> Icon(
                            Icons.Filled.Lock,
                            contentDescription = "",
                            modifier = Modifier.size(17.dp),
                            tint = AppColors.muted
                        )

                        selected -> Text(
                            "",
                            color = AppColors.accent,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders one chapter as a tappable header with a lesson count and a chevron, and below it the
 * chapter's lessons, which animate in and out. The section keeps its own open flag; expanded is
 * only forwarded to each CourseLessonRow, and the three callbacks are re-bound so each row reports
 * its own item.
 */
@Composable
private fun CourseChapterSection(
    chapter: CourseChapter,
    expanded: Boolean,
    onToggle: (CourseItem) -> Unit,
    onPlay: (CourseItem, ContentType) -> Unit,
    onLock: (CourseItem) -> Unit
) {
    // The open flag survives recreation and is keyed on the title, so a section whose title
    // changes starts collapsed again; every section starts collapsed the first time.
    var open by rememberSaveable(chapter.title) { mutableStateOf(false) }
    // Animates the chevron between 0 and 90 degrees, so it points right while collapsed and down
    // while open.
    val arrowRotation by animateFloatAsState(
        targetValue = if (open) 90f else 0f,
        label = "courseChapterArrow"
    )

    Column {
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { open = !open }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                chapter.title,
                Modifier.weight(1f),
                color = AppColors.text,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            Spacer(Modifier.width(8.dp))
            // Shows the number of lessons in the chapter, counted from the list itself; an empty
            // chapter shows 0.
            Text(
                chapter.lessons.size.toString(),
                color = Color(0xFF666666),
                fontSize = 14.sp
            )
            Icon(
                Icons.Filled.ChevronRight,
                contentDescription = if (open) "" else "",
                modifier = Modifier
                    .size(28.dp)
                    .rotate(arrowRotation),
                tint = Color(0xFFC7C7CC)
            )
        }

        // Lesson rows are composed only while visible or animating out, so a collapsed chapter
        // renders just its header.
        AnimatedVisibility(
            visible = open,
            enter = expandVertically() + fadeIn(),
            exit = shrinkVertically() + fadeOut()
        ) {
            Column {
                chapter.lessons.forEach { item ->
                    HorizontalDivider(
                        Modifier.padding(start = 36.dp),
                        thickness = 0.5.dp,
                        color = Color(0xFFEEEEEE)
                    )
                    // The section's callbacks are wrapped here so each row reports its own item,
                    // and the kind from a resource button is passed through unchanged.
                    CourseLessonRow(
                        item = item,
                        expanded = expanded,
                        onClick = { onToggle(item) },
                        onNotes = { kind -> onPlay(item, kind) },
                        onLock = { onLock(item) }
                    )
                }
            }
        }
    }
}

/**
 * Lays out one lesson as a tappable title row above a row of small resource buttons. The title row
 * and each button are separate click targets: the title calls onClick, the notes and mind-map
 * buttons call onNotes with their ContentType, and the last button calls onLock.
 */
@Composable
private fun CourseLessonRow(
    item: CourseItem,
    expanded: Boolean,
    onClick: () -> Unit,
    onNotes: (ContentType) -> Unit,
    onLock: () -> Unit
) {
    // Titles and button tints switch to the muted color for locked lessons; unlocked ones use the
    // normal text and grey tones.
    val titleColor = if (item.isIdle()) AppColors.muted else AppColors.text
    val subColor = if (item.isIdle()) AppColors.muted else Color(0xFF8E8E93)
    Column(
        Modifier
            .fillMaxWidth()
            .padding(start = 36.dp, end = 16.dp, top = 14.dp, bottom = 14.dp)
    ) {
        // Only this header row takes the click; the outer Column's padding is not a tap target.
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onClick),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // The lock icon and its spacer appear only for locked lessons, so unlocked titles
                // start flush.
                if (item.isIdle()) {
                    Icon(
                        Icons.Filled.Lock,
                        contentDescription = "",
                        modifier = Modifier.size(18.dp),
                        tint = AppColors.muted
                    )
                    Spacer(Modifier.width(5.dp))
                }
                Text(
                    "${item.lessonNumber}. ${item.title}",
                    color = titleColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 22.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }
            // The status text comes straight from the item and is shown in muted color whatever
            // the lock state.
            Text(item.statusText, color = AppColors.muted, fontSize = 12.sp)
        }
        Row(
            Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // From CourseScreen this flag carries the purchased state, so the notes and mind-map
            // shortcuts show only after purchase, while the edit-note button after them always
            // shows.
            if (expanded) {
                SmallResourceButton("", Icons.Filled.Description, subColor) {
                    onNotes(ContentType.NOTES)
                }
                SmallResourceButton("", Icons.Filled.AccountTree, subColor) {
                    onNotes(ContentType.MINDMAP)
                }
            }
            SmallResourceButton("", Icons.Filled.EditNote, subColor, onLock)
        }
    }
}

/**
 * Builds the content of the payment sheet for one lesson: a header, a lesson card, and a body
 * chosen by payState, which is a spinner, an unavailable note, an error with retry, or the price,
 * method options, agreement box and pay button. Payment runs in startPaymentContinuation on a
 * scope from rememberCoroutineScope, which Compose cancels when this content leaves composition.
 */
@Composable
private fun CoursePaySheet(
    item: CourseItem,
    payState: PayState,
    viewModel: CourseViewModel,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    onPaid: () -> Unit
) {
    val context = LocalContext.current
    // findActivity can give null; the pay action then does nothing.
    val activity = context.findActivity()
    val scope = rememberCoroutineScope()
    // The method choice survives recreation and starts on WECHAT; the paying flag uses plain
    // remember, so a recreated sheet always starts as not paying.
    val methodState = rememberSaveable { mutableStateOf(ExamAnswer.WECHAT) }
    var selectedMethod by methodState
    // Both flags are kept as MutableState holders so the holders themselves, not snapshots of
    // their values, can be passed to startPaymentContinuation below. While paying is true, the
    // method options, the pay button and the close button are all disabled.
    val payingState = remember { mutableStateOf(false) }
    val paying by payingState
    // The agreement box starts checked and is reset whenever another lesson is shown.
    var agreed by remember(item.lessonId) { mutableStateOf(true) }
    // payInfo is non-null only in the Available state; in every other state the pay action has
    // nothing to send.
    val payInfo = (payState as? PayState.Available)?.info
    val onOpenAgreement: () -> Unit = {
        OpenAgreementAction(context, 0).invoke()
    }
    // There are three outcomes: without agreement a short toast is shown and nothing starts; with
    // agreement but no payInfo or no activity nothing happens at all; otherwise the payment is
    // launched with the live paying and method holders. Repeat taps are gated only by the button
    // being disabled while paying is true.
    val onPay: () -> Unit = {
        if (!agreed) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show()
        } else if (payInfo != null && activity != null) {
            scope.launch {
                startPaymentContinuation(viewModel, payInfo, context, activity, onPaid, payingState, methodState)
            }
        }
    }
    // Same layout rules as the picker: the inset stays outside the scroll, and the bottom padding
    // is part of the scrolled content.
    Column(
        Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "",
                Modifier.weight(1f),
                color = AppColors.text,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold
            )
            IconButton(onClick = onClose) { Icon(Icons.Filled.Close, contentDescription = null) }
        }
        Card(
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            border = BorderStroke(1.dp, Color(0xFFE5E5EA))
        ) {
            Column(
                Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Box(
                        Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFFEAF2FF)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Filled.Lock, contentDescription = null, tint = AppColors.accent)
                    }
                    Column(Modifier.weight(1f)) {
                        // A blank or missing course name falls back to the fixed label, so the
                        // header never shows whitespace alone.
                        Text(
                            payInfo?.courseName?.takeIf { it.isNotBlank() } ?: "",
                            color = AppColors.text,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(
                            "" + item.lessonNumber + ". " + item.title,
                            color = AppColors.muted,
                            fontSize = 13.sp
                        )
                    }
                }
                // Every payState case is handled. The lesson card above and the close button below
                // show in all of them; only the middle part changes.
                when (payState) {
                    // Idle and Loading share the spinner, so the sheet looks the same before a
                    // fetch starts as while it runs.
                    PayState.Idle, PayState.Loading -> {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(vertical = 20.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            CircularProgressIndicator(
                                Modifier.size(22.dp),
                                color = AppColors.accent,
                                strokeWidth = 2.dp
                            )
                            Spacer(Modifier.width(10.dp))
                            Text("\u6b63\u5728\u83b7\u53d6\u8bfe\u7a0b\u4ef7\u683c", color = AppColors.secondary)
                        }
                    }

                    PayState.Unavailable -> Text(
                        "\u6682\u65e0\u53ef\u8d2d\u8bfe\u7a0b",
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 20.dp),
                        color = AppColors.muted
                    )

                    is PayState.Error -> {
                        // The error text comes from the state as it stands; retry calls onRetry,
                        // which both screens wire to fetchCoursePayInfo.
                        Text(payState.message, color = Color.Red, fontSize = 14.sp)
                        OutlinedButton(onClick = onRetry, Modifier.fillMaxWidth()) {
                            Text("")
                        }
                    }

                    is PayState.Available -> {
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color(0xFFF7FAFF))
                                .padding(14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "",
                                Modifier.weight(1f),
                                color = AppColors.secondary,
                                fontSize = 14.sp
                            )
                            // BigDecimal.valueOf goes through the double's shortest decimal
                            // string, so 19.9 becomes 19.90, and with HALF_UP 12.345 becomes 12.35
                            // rather than picking up binary noise; toPlainString keeps large or
                            // tiny values out of exponent form.
                            Text(
                                "" + BigDecimal.valueOf(payState.info.price).setScale(2, RoundingMode.HALF_UP)
                                    .toPlainString(),
                                color = AppColors.accent,
                                fontSize = 26.sp,
                                fontWeight = FontWeight.ExtraBold
                            )
                        }
                        // Two fixed benefit lines are drawn with a check icon each; they do not
                        // depend on payInfo.
                        listOf("", "").forEach { benefit ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Icon(
                                    Icons.Filled.CheckCircle,
                                    contentDescription = null,
                                    modifier = Modifier.size(17.dp),
                                    tint = AppColors.accent
                                )
                                Spacer(Modifier.width(6.dp))
                                Text(benefit, color = AppColors.secondary, fontSize = 13.sp)
                            }
                        }
                        Text(
                            "\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f",
                            color = AppColors.text,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        // One option per ExamAnswer entry, in declaration order; picking one only
                        // updates the saved selection, and the options are disabled while paying.
                        ExamAnswer.entries.forEach { method ->
                            CoursePaymentMethodOption(
                                method = method,
                                selected = selectedMethod == method,
                                enabled = !paying
                            ) {
                                selectedMethod = method
                            }
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Unchecking the box makes the pay action show the toast instead of
                            // starting payment.
                            Checkbox(checked = agreed, onCheckedChange = { agreed = it })
                            Text("\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f", fontSize = 12.sp, color = AppColors.muted)
                            // Only the agreement title is clickable; the text before it is not.
                            Text(
                                "\u300a\u793a\u4f8b\u5e94\u7528\u8d2d\u8bfe\u534f\u8bae\u300b",
                                Modifier.clickable(onClick = onOpenAgreement),
                                color = AppColors.accent,
                                fontSize = 12.sp
                            )
                        }
                        // The button stays enabled when agreement is unchecked so that tapping it
                        // can explain why nothing starts; its label switches while paying.
                        Button(
                            onClick = onPay,
                            Modifier
                                .fillMaxWidth()
                                .height(48.dp),
                            enabled = !paying,
                            colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent)
                        ) { Text(if (paying) "" else "") }
                    }
                }
                // Closing from inside the sheet is blocked while paying; dismissing the bottom
                // sheet itself still goes through the caller's onDismissRequest.
                TextButton(onClick = onClose, Modifier.fillMaxWidth(), enabled = !paying) {
                    Text("")
                }
            }
        }
    }
}

/**
 * Draws one payment method as a selectable card with a colored round badge, the method title and a
 * radio button. The whole card is the radio target, so keyboard and accessibility services treat
 * it as one radio option.
 */
@Composable
private fun CoursePaymentMethodOption(
    method: ExamAnswer,
    selected: Boolean,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // This when has no else branch, so adding an entry to ExamAnswer stops compiling here until it
    // gets a color and a badge label.
    val color = when (method) {
        ExamAnswer.ALIPAY -> Color(0xFF1677FF)
        ExamAnswer.WECHAT -> Color(0xFF07C160)
    }
    val label = when (method) {
        ExamAnswer.ALIPAY -> ""
        ExamAnswer.WECHAT -> ""
    }
    // selectable with Role.RadioButton on the whole Surface makes the card the click target; with
    // enabled false, taps do nothing and the card is reported as disabled.
    Surface(
        Modifier
            .fillMaxWidth()
            .selectable(
                selected = selected,
                enabled = enabled,
                role = Role.RadioButton,
                onClick = onClick
            ),
        shape = RoundedCornerShape(12.dp),
        color = Color.White,
        border = BorderStroke(
            if (selected) 1.5.dp else 1.dp,
            if (selected) color else Color(0xFFE5E5EA)
        )
    ) {
        Row(
            Modifier.padding(16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .size(32.dp)
                    .background(color, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    label,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Text(
                method.title,
                Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                color = AppColors.text,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            // onClick is null, so the radio only displays the state and leaves taps to the
            // Surface's selectable.
            RadioButton(selected = selected, onClick = null, enabled = enabled)
        }
    }
}

/**
 * Shows the practice entry for a lesson: a placeholder when there is nothing to practise,
 * otherwise a card that opens the parsed question set through onOpenPractice with the lesson and
 * its QuestionData.
 */
@Composable
private fun CoursePracticePanel(
    item: CourseItem,
    onOpenPractice: (CourseItem, QuestionData) -> Unit
) {
    // Parsing is remembered against lessonId and exercises, so it reruns only when the lesson or
    // its JSON changes and not on every recomposition.
    val data = remember(item.lessonId, item.exercises) { parsePractice(item.lessonId, item.exercises) }

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        when {
            // The placeholder covers three cases: no exercises text, text that failed to parse,
            // and a parse with no questions. The blank check also keeps data non-null in the else
            // branch.
            item.exercises.isNullOrBlank() || data == null || data.questionList.isEmpty() -> {
                Surface(
                    Modifier, shape = RoundedCornerShape(12.dp), color = Color(0xFFF7FAFF),
                    border = BorderStroke(1.dp, Color(0xFFEAF2FF))
                ) {
                    Text(
                        "\u6682\u65e0\u7ec3\u4e60\u5185",
                        Modifier.padding(16.dp, 16.dp),
                        color = AppColors.muted,
                        fontSize = 14.sp
                    )
                }
            }

            else -> {
                // The card passes the already parsed data along, so the practice screen receives
                // the filled-in ids rather than the raw JSON.
                Surface(
                    onClick = { onOpenPractice(item, data) },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White,
                    border = BorderStroke(1.dp, Color(0xFFEAF2FF))
                ) {
                    Row(
                        Modifier.fillMaxWidth().padding(14.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            Modifier
                                .size(42.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color(0xFFEAF2FF)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                Icons.Filled.Quiz,
                                contentDescription = null,
                                modifier = Modifier.size(22.dp),
                                tint = AppColors.accent
                            )
                        }
                        Column(Modifier.weight(1f)) {
                            Text(
                                "",
                                color = AppColors.accent,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                "${item.lessonNumber}. ${item.title}",
                                color = AppColors.text,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            // The count is the size of the parsed list, including questions whose
                            // ids were generated.
                            Text(
                                "" + data.questionList.size + "",
                                color = AppColors.muted,
                                fontSize = 12.sp,
                                lineHeight = 18.sp
                            )
                        }
                        Icon(
                            Icons.Filled.ChevronRight,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = AppColors.muted
                        )
                    }
                }
            }
        }
    }
}

// Parses the lesson's practice JSON and fills in missing question ids.
private fun parsePractice(lessonId: String, raw: String?): QuestionData? {
    // The safe-call chain turns a null raw value into an empty string, and whitespace-only input
    // trims to empty as well, so both return null before any decoding is tried.
    val text = raw
        ?.trim()
        .orEmpty()
    if (text.isEmpty()) return null
    // runCatching turns any decoding failure into null, so malformed JSON behaves like having no
    // practice.
    return runCatching {
        courseJson.decodeFromString(QuestionData.serializer(), text).let { data ->
            data.copy(questionList = data.questionList.mapIndexed { index, question ->
                question.copy(
                    id =
                        question.id.ifBlank { "${lessonId}_practice_${index + 1}" }
                )
            })
        }
    }.getOrNull()
}

/**
 * Shows one lesson: its video player, and for purchased users a tab row that switches between the
 * practice card and the notes and mind-map cards, plus a bottom bar that opens the lesson picker
 * or payment. Data flows in from the view model's StateFlows, and four LaunchedEffects load the
 * lesson, its resources, the tab fix-up and the dismissal step. The picker and pay sheets are
 * driven by showPicker and payLesson, and switching lessons is delegated to onSwitchLesson rather
 * than done in place.
 */
@androidx.compose.runtime.Composable
fun CourseLessonDetailScreen(
    lessonId: String?,
    initialTab: String?,
    onBack: () -> Unit,
    onOpenResource: (CourseItem, ContentType) -> Unit,
    onOpenPractice: (CourseItem, QuestionData) -> Unit,
    onSwitchLesson: (String, String) -> Unit,
    viewModel: CourseViewModel = viewModel()
) {
    val context = LocalContext.current
    val lesson by viewModel.lessonState.collectAsState()
    val loading by viewModel.loadingState.collectAsState()
    val error by viewModel.errorState.collectAsState()
    val resources by viewModel.resourceState.collectAsState()
    val payState by viewModel.payState.collectAsState()
    // The purchase flag is kept as a State holder as well, so PracticeModeCoroutine below can read
    // it directly.
    val purchasedState = viewModel.purchasedState.collectAsState()
    val purchased by purchasedState
    // The store is created once per view model and cached on it.
    val resourceStore = remember(viewModel) {
        val appContext = context.applicationContext
        viewModel.resourceStore
            ?: CourseResourceStore(appContext.applicationContext).also { viewModel.resourceStore = it }
    }
    // Falls back to the catalogue entry while the loaded lesson belongs to another id.
    val currentLesson = lesson?.takeIf { it.lessonId == lessonId } ?: lessonId?.let { CourseRepository.findLessonById(it) }
    // The tab is chosen by matching initialTab to a PracticeMode label; a null or unknown label
    // falls back to PRACTICE, and a new initialTab starts the choice over.
    val selectedTab = remember(initialTab) {
        mutableStateOf(PracticeMode.entries.firstOrNull { it.label == initialTab } ?: PracticeMode.PRACTICE)
    }
    // When neither a loaded nor a catalogue lesson exists, the raw lessonId is used, so per-lesson
    // state still resets on a lesson change.
    val currentId = currentLesson?.lessonId ?: lessonId
    // Keyed on the lesson id, so the full title collapses back to one line whenever the lesson
    // changes.
    var titleExpanded by remember(currentId) { mutableStateOf(false) }
    // A non-null value means the pay sheet is showing for that item; it can differ from the
    // current lesson when a locked lesson is picked.
    var payLesson by remember { mutableStateOf<CourseItem?>(null) }
    var showPicker by remember { mutableStateOf(false) }
    // Fullscreen survives recreation and hides both the top and bottom bars.
    var fullscreen by rememberSaveable { mutableStateOf(false) }
    // Without purchase the tab is forced to PRACTICE while selectedTab keeps its value, so a user
    // who had NOTES selected sees it again once purchased turns true.
    val tab = if (purchased) selectedTab.value else PracticeMode.PRACTICE
    // Both sheets skip the half-open state and open fully.
    val pickerSheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val paySheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The player is created once per view model, which releases it when cleared.
    val player = remember(viewModel) { viewModel.player ?: AliPlayerController(context).also { viewModel.player = it } }
    // The current playback value goes straight to the player along with the lesson.
    val playback by viewModel.playAuth.collectAsState()

    // Init config, the lesson and its pay info (LessonDetailLoadCoroutine).
    LaunchedEffect(lessonId) {
        // Keyed on lessonId, so switching lessons restarts the load, and a null id loads nothing.
        if (lessonId != null) LessonDetailLoadCoroutine(viewModel, lessonId, null).invokeSuspend(Unit)
    }
    // Resources reload whenever the lesson id, its course material or its mind map changes, and
    // nothing loads while no lesson is known.
    LaunchedEffect(currentLesson?.lessonId, currentLesson?.courseMaterial, currentLesson?.mindMap) {
        currentLesson?.let { viewModel.loadResources(it) }
    }
    // Reruns on every change of purchased, handing over the purchase and tab holders.
    LaunchedEffect(purchased) {
        PracticeModeCoroutine(purchasedState, selectedTab, null).invokeSuspend(Unit)
    }
    // Reruns on every change of currentLesson, including the change to or from null.
    LaunchedEffect(currentLesson) {
        DismissLessonCoroutine(currentLesson, viewModel, null).invokeSuspend(Unit)
    }

    Scaffold(
        topBar = {
            if (!fullscreen) {
                // Tapping the title toggles between one ellipsized line and as many lines as
                // needed.
                TopAppBar(
                    title = {
                        Text(
                            "",
                            Modifier.clickable { titleExpanded = !titleExpanded },
                            maxLines = if (titleExpanded) Int.MAX_VALUE else 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    }
                )
            }
        },
        bottomBar = {
            if (!fullscreen && currentLesson != null) {
                // The bottom bar shows only outside fullscreen and while a lesson is known; the
                // picker button always shows in it, the pay button only for a lesson with isIdle()
                // true.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .navigationBarsPadding()
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    OutlinedButton(onClick = { showPicker = true }, Modifier.weight(1f)) { Text("") }
                    if (currentLesson.isIdle()) {
                        // The pay sheet opens for the current lesson itself.
                        Button(onClick = { payLesson = currentLesson }, Modifier.weight(1f)) { Text("") }
                    }
                }
            }
        },
        containerColor = AppColors.background
    ) { innerPadding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The spinner and the error text appear only when no lesson is known; once one is
            // known, even the catalogue fallback, content shows while loading continues, and a
            // null error leaves the fixed fallback text.
            when {
                currentLesson == null && loading -> CircularProgressIndicator(color = AppColors.accent)
                currentLesson == null -> Text(error ?: "", color = AppColors.muted, fontSize = 14.sp)
                else -> {
                    // The player gets the lesson, its playback data, a banner action bound to this
                    // view model and lesson, the shared player, the saved position and a callback
                    // to store preferences per lesson id; the fullscreen flag and its setter are
                    // passed so the player can toggle the bars on this screen.
                    CourseVideoPlayer(currentLesson, playback, BannerClickAction(0, viewModel, currentLesson), player,
                        viewModel.playbackPosition(currentLesson.lessonId), { viewModel.playbackPrefs(currentLesson.lessonId, it) },
                        fullscreen, { fullscreen = it }, Modifier)
                    // Unpurchased users see no tab row, which together with the forced tab keeps
                    // them on practice.
                    if (purchased) {
                        CourseTabRow(selectedTab.value) { selectedTab.value = it }
                    }
                    // The practice panel shows for PRACTICE; any other tab shows the notes and
                    // mind-map cards.
                    if (tab == PracticeMode.PRACTICE) {
                        CoursePracticePanel(currentLesson, onOpenPractice)
                    } else {
                        ResourceOpenCard(ContentType.NOTES, currentLesson, "") {
                            onOpenResource(currentLesson, ContentType.NOTES)
                        }
                        ResourceOpenCard(ContentType.MINDMAP, currentLesson, "") {
                            onOpenResource(currentLesson, ContentType.MINDMAP)
                        }
                    }
                }
            }
        }
    }

    // The picker opens only while a lesson is known, since it needs an id to highlight.
    if (showPicker && currentLesson != null) {
        ModalBottomSheet(
            onDismissRequest = { showPicker = false },
            sheetState = pickerSheet,
            modifier = Modifier.fillMaxHeight(),
            containerColor = AppColors.background
        ) {
            // The picker is closed first on any pick, so only one sheet is open at a time.
            CourseChapterPicker(currentLesson.lessonId, onBack = { showPicker = false }) { item ->
                showPicker = false
                // A locked pick opens payment for that lesson; an unlocked one is handed to
                // onSwitchLesson with the current tab's label, so the tab carries over to the next
                // lesson.
                if (item.isIdle()) {
                    payLesson = item
                } else {
                    onSwitchLesson(item.lessonId, tab.label)
                }
            }
        }
    }

    // Shown for whichever lesson was set, from the bottom bar or the picker.
    payLesson?.let { item ->
        ModalBottomSheet(
            onDismissRequest = { payLesson = null },
            sheetState = paySheet,
            modifier = Modifier.fillMaxHeight(),
            containerColor = AppColors.background
        ) {
            // After payment the sheet closes and loadLesson runs with the screen's lessonId, not
            // the lesson that was paid for.
            CoursePaySheet(
                item,
                payState,
                viewModel,
                onRetry = { viewModel.fetchCoursePayInfo() },
                onClose = { payLesson = null },
                onPaid = {
                    payLesson = null
                    viewModel.loadLesson(lessonId)
                }
            )
        }
    }
}

/**
 * Lists the course chapters from the view model and routes lesson taps: unlocked lessons navigate
 * to the lesson screen or open a resource, and locked ones open the pay sheet with the current
 * payState. The purchased flag is passed to every section to decide whether the resource shortcuts
 * show.
 */
@androidx.compose.runtime.Composable
fun CourseScreen(
    onNavigateToLesson: (String, String) -> Unit,
    onOpenResource: (CourseItem, ContentType) -> Unit,
    viewModel: CourseViewModel = viewModel()
) {
    // A non-null value means the pay sheet is showing for that item; every dismissal path sets it
    // back to null.
    val selected = remember { mutableStateOf<CourseItem?>(null) }
    val sheet = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val chapters by viewModel.chaptersState.collectAsState()
    val loading by viewModel.loadingState.collectAsState()
    val error by viewModel.errorState.collectAsState()
    val payState by viewModel.payState.collectAsState()
    // Fed to each section as its expanded flag, so the notes and mind-map shortcuts show only
    // after purchase.
    val purchased by viewModel.purchasedState.collectAsState()

    // The lifecycle owner is read here and passed on so the effect observes this screen's
    // lifecycle.
    val lifecycleOwner = LocalLifecycleOwner.current
    // On every resume: init config, chapters and pay info (ResumeLifecycleObserver).
    LifecycleObserverEffect(lifecycleOwner, viewModel)

    Scaffold(topBar = {
        TopAppBar(title = { Text("") })
    }, containerColor = AppColors.background) { innerPadding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
        ) {
            // The progress bar shows above the chapters rather than in their place, so a refresh
            // keeps the current list on screen.
            if (loading) {
                LinearProgressIndicator(Modifier.fillMaxWidth(), color = AppColors.accent)
            }
            // An error is shown above the chapters and does not hide them.
            error?.let { Text(it, Modifier.padding(16.dp), color = Color.Red, fontSize = 14.sp) }
            // Sections follow the order of chaptersState; an empty list leaves only the bar and
            // any error.
            chapters.forEach { chapter ->
                CourseChapterSection(
                    chapter,
                    purchased,
                    onToggle = { item ->
                        if (item.isIdle()) {
                            // Locked lessons open the pay sheet; unlocked ones open the lesson on
                            // the PRACTICE tab.
                            selected.value = item
                        } else {
                            onNavigateToLesson(item.lessonId, PracticeMode.PRACTICE.label)
                        }
                    },
                    onPlay = { item, kind ->
                        if (item.isIdle()) {
                            // A notes or mind-map tap on a locked lesson also opens payment; only
                            // unlocked lessons reach onOpenResource.
                            selected.value = item
                        } else {
                            onOpenResource(item, kind)
                        }
                    },
                    onLock = { item ->
                        if (item.isIdle()) {
                            // The last resource button routes exactly like a title tap.
                            selected.value = item
                        } else {
                            onNavigateToLesson(item.lessonId, PracticeMode.PRACTICE.label)
                        }
                    }
                )
            }
        }
    }

    // After payment the sheet just closes; unlike the lesson screen, nothing is reloaded here.
    selected.value?.let { item ->
        ModalBottomSheet(
            onDismissRequest = { selected.value = null },
            sheetState = sheet,
            modifier = Modifier.fillMaxHeight(),
            containerColor = AppColors.background
        ) {
            CoursePaySheet(
                item,
                payState,
                viewModel,
                onRetry = { viewModel.fetchCoursePayInfo() },
                onClose = { selected.value = null },
                onPaid = { selected.value = null }
            )
        }
    }
}

/**
 * Draws a full-width segmented row with one button per PracticeMode entry, marking the one equal
 * to selected and reporting taps through onSelect; it keeps no state of its own.
 */
@androidx.compose.runtime.Composable
internal fun CourseTabRow(
    selected: PracticeMode,
    onSelect: (PracticeMode) -> Unit
) {
    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
        // itemShape uses the index and total count, so only the first and last buttons get rounded
        // outer corners; adding an entry changes the shapes automatically.
        PracticeMode.entries.forEachIndexed { index, item ->
            SegmentedButton(
                selected = selected == item,
                onClick = { onSelect(item) },
                shape = SegmentedButtonDefaults.itemShape(
                    index = index,
                    count = PracticeMode.entries.size
                ),
                colors = SegmentedButtonDefaults.colors(
                    activeContainerColor = Color(0xFFEAF2FF),
                    activeContentColor = AppColors.accent,
                    activeBorderColor = AppColors.accent,
                    inactiveContainerColor = Color.White,
                    inactiveContentColor = AppColors.secondary,
                    inactiveBorderColor = Color(0xFFD7DEEA)
                ),
                icon = {},
                label = {
                    Text(
                        item.label,
                        fontWeight = if (selected == item) FontWeight.SemiBold else FontWeight.Normal
                    )
                }
            )
        }
    }
}

/**
 * Draws a tappable card naming a resource kind and a lesson, with a subtitle under the title; the
 * caller decides what the tap opens.
 */
@androidx.compose.runtime.Composable
private fun ResourceOpenCard(
    kind: ContentType,
    item: CourseItem,
    subtitle: String,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                Modifier
                    .size(42.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFEAF2FF)),
                contentAlignment = Alignment.Center
            ) {
                // Every kind other than NOTES gets the tree icon.
                Icon(
                    if (kind == ContentType.NOTES) Icons.Filled.Description else Icons.Filled.AccountTree,
                    contentDescription = null,
                    tint = AppColors.accent
                )
            }
            Column(Modifier.weight(1f)) {
                Text(
                    kind.label,
                    color = AppColors.accent,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    "${item.lessonNumber}. ${item.title}",
                    color = AppColors.text,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    subtitle,
                    color = AppColors.muted,
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
            Icon(
                Icons.Filled.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = AppColors.muted
            )
        }
    }
}

/**
 * Draws a small icon and label in one color as a single click target.
 */
@androidx.compose.runtime.Composable
private fun SmallResourceButton(
    label: String,
    icon: ImageVector,
    color: Color,
    onClick: () -> Unit
) {
    // The whole row takes the click, icon and label alike.
    Row(
        Modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = color
        )
        Text(label, color = color, fontSize = 12.sp)
    }
}

/**
 * Confirms a payment by calling pollPayStatus for orderId and reports the result with toasts on
 * the given context. Only Success calls onSuccess; Closed and Timeout just show a message, and
 * Pending starts a pay-info refresh and tells the user.
 */
internal suspend fun handlePaymentResult(
    viewModel: CourseViewModel,
    orderId: Long,
    context: Context,
    onSuccess: () -> Unit
) =

    context.run {
        // This toast is shown before the poll suspends, so the user gets feedback during the wait.
        Toast.makeText(this, "正在确认支付结果", Toast.LENGTH_SHORT).show()
        // Suspends until the view model returns one of the four results.
        when (viewModel.pollPayStatus(orderId)) {
            PayPollResult.Success -> {
                // onSuccess runs before the success toast, so callers can close their sheet first.
                onSuccess()
                Toast.makeText(this, "课程购买成功", Toast.LENGTH_LONG).show()
            }

            PayPollResult.Closed -> Toast.makeText(
                this,
                "",
                Toast.LENGTH_SHORT
            ).show()

            PayPollResult.Timeout -> Toast.makeText(
                this,
                "",
                Toast.LENGTH_SHORT
            ).show()

            PayPollResult.Pending -> {
                // The refresh runs in viewModelScope, so it is not tied to the caller's coroutine
                // and can outlive the screen; the toast right after does not wait for it.
                viewModel.viewModelScope.launch { viewModel.fetchCoursePayInfo() }
                Toast.makeText(
                    this,
                    "支付结果确认中，已为你刷新课程状态",
                    Toast.LENGTH_LONG
                )
                    .show()
            }
        }
    }
