/*
 * Runs a question session on top of QuestionViewModel. A LaunchedEffect picks one question source
 * and starts the session; the screen then renders the view model's flows as a pager with one page
 * per question and, optionally, an answer-sheet page at the end. The pager effects start only
 * after loading has finished. Answers pass through OptionSelectHandler and checkAnswer, and
 * submitExam returns an exam log id that is used to navigate to the report. Top-bar actions,
 * feedback, PDF export and the draft paper are driven by local flags that live only as long as the
 * screen.
 */
package app.practice.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import cn.garsatro.cskg.features.practice.Detail.Material
import cn.garsatro.cskg.features.practice.Detail.Question
import cn.garsatro.cskg.features.real.ExtraInfo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The answering screen of all question routes. Its questions come from a menu (menuId:
 * /exam/getQuestionByMenuId), from an exam log to continue (logId), or from a list handed over in
 * memory (questions/materials, with userExamId when the paper is submitted online). A pager shows
 * one question a page and, with hasAnswerSheet, a last page with the answer sheet and submit.
 * mode null takes the stored 做题/背题 setting; isWrongQuestion removes a question answered right
 * from the wrong book; onNavigateToReport gets the exam log id (or "local_course_practice").
 */
@Composable
fun QuestionScreen(
    menuId: String? = null,
    parentQuestionType: Int? = null,
    menuName: String = "",
    questions: List<Question>? = null,
    materials: List<Material>? = null,
    pageSize: Int? = null,
    examBankId: String? = null,
    mode: PracticeMode? = null,
    logId: String? = null,
    userExamId: String? = null,
    extraInfos: List<ExtraInfo>? = null,
    hasAnswerSheet: Boolean = true,
    isFavoriteList: Boolean = false,
    isWrongQuestion: Boolean = false,
    startQuestionIndex: Int? = null,
    onBack: () -> Unit = {},
    onNavigateToReport: ((String) -> Unit)? = null,
) {
    val context = LocalContext.current
    // The factory passes the application context rather than the activity, because the view model
    // can outlive the activity.
    val viewModel: QuestionViewModel = viewModel { QuestionViewModel(context.applicationContext) }
    val scope = rememberCoroutineScope()
    val questionsState = viewModel.questionsFlow.collectAsState()
    val answersState = viewModel.answerStatesFlow.collectAsState()
    val modeState = viewModel.modeFlow.collectAsState()
    val indexState = viewModel.currentQuestionIndexFlow.collectAsState()
    val materialsState = viewModel.materialsFlow.collectAsState()
    // The submitting flow doubles as the loading flag: while it is true, a spinner replaces the
    // pager.
    val loading = viewModel.submittingFlow.collectAsState()
    val error = viewModel.errorMessageFlow.collectAsState()
    val loaded = remember { mutableStateOf(false) }
    val isLastPage = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    val showFeedback = remember { mutableStateOf(false) }
    val exporting = remember { mutableStateOf(false) }
    // collectAsState(null) yields null until the DataStore flow emits the selected bank.
    val bankState = viewModel.dataStoreManager.selectedBankFlow.collectAsState(null)
    val exportError = remember { mutableStateOf("") }
    val showDraft = remember { mutableStateOf(false) }

    // Keyed on menuId, logId and the questions list, so a different source restarts loading; all
    // other parameters are read only at that moment.
    LaunchedEffect(menuId, logId, questions) {
        // An explicit mode wins; otherwise the stored setting is read once.
        val startMode = mode ?: PracticeMode.fromSetting(viewModel.dataStoreManager.practiceModeFlow.first())
        // Priority is a handed-over list, then a log to continue, then a menu. With none of them
        // no session starts, yet loaded still becomes true, so the screen shows whatever the view
        // model already holds, or 暂无题目.
        when {
            questions != null ->
                viewModel.startExercise(questions, startMode, extraInfos, startQuestionIndex ?: 0, userExamId, materials)
            logId != null -> ExamLogQuestionLoader(viewModel, startMode, logId).load()
            menuId != null -> {
                // pageSize overrides the stored practice count for this load only.
                val count = pageSize ?: viewModel.dataStoreManager.practiceCountFlow.first()
                // The loader fills viewModel.questions and materials, which are then read back to
                // start from the first question without extra infos; the parent type defaults to
                // 1.
                LoadQuestionsCoroutine(viewModel, startMode, examBankId, menuId, parentQuestionType ?: 1, count)()
                viewModel.startExercise(viewModel.questions.value, startMode, null, 0, null, viewModel.materials.value)
            }
        }
        // Set after loading has finished, so the recorded start time excludes the load.
        StartupTimer.startTimeMillis = System.currentTimeMillis()
        loaded.value = true
    }

    // One extra page for the answer sheet, only when it is enabled and there are questions: 20
    // questions give 21 pages, an empty list gives 0.
    val pageCount = questionsState.value.size + if (hasAnswerSheet && questionsState.value.isNotEmpty()) 1 else 0
    val pagerState = rememberPagerState { pageCount }
    // Started once the questions are in: on an empty list page 0 would count as the answer sheet.
    // The scroll to a resumed question starts first, so the pager still on page 0 is not taken
    // for a page the user chose.
    if (loaded.value) {
        ScrollToQuestionEffect(pagerState, questionsState, indexState)
        PageChangeEffect(pagerState, hasAnswerSheet, viewModel, questionsState, isLastPage, indexState)
    }

    // menuName is the report title, or 练习报告 when blank. Errors go to the red message line, and
    // success navigates only when onNavigateToReport was given.
    val submit: () -> Unit = {
        viewModel.submitExam(
            menuName.ifBlank { "练习报告" },
            { examLogId -> onNavigateToReport?.invoke(examLogId) },
            { err -> message.value = err },
        )
    }

    // A Box, so the draft paper can lie over the whole column.
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().background(Color.White)) {
            QuestionTopBar(
                title = menuName,
                index = indexState.value,
                count = questionsState.value.size,
                starred = questionsState.value.getOrNull(indexState.value)?.isCollect == true,
                isAnswerSheet = isLastPage.value,
                isExporting = exporting.value,
                onBack = onBack,
                onFavorite = {
                    questionsState.value.getOrNull(indexState.value)?.let { q ->
                        scope.launch { ToggleFavoriteAction(viewModel, { message.value = it }, q.id, {}).toggleFavorite() }
                    }
                },
                onDraft = { showDraft.value = true },
                onAnswerSheet = { scope.launch { pagerState.animateScrollToPage(questionsState.value.size) } },
                onShare = ShareQuestionAction(questionsState.value.getOrNull(indexState.value), menuName, examBankId, scope, message, bankState, context),
                onFeedback = { showFeedback.value = true },
                onExport = PdfExportAction(context, scope, questionsState, exportError, menuName, exporting),
            )
            // Favourite, share, submit and feedback all report through this one line, which shows
            // the latest message.
            message.value?.let { Text(it, color = Color(0xFFF44336), modifier = Modifier.padding(8.dp)) }
            if (exportError.value.isNotEmpty()) Text(exportError.value, color = Color(0xFFF44336), modifier = Modifier.padding(8.dp))
            val feedbackQuestion = questionsState.value.getOrNull(indexState.value)
            // The sheet targets whichever question is current, and it is not shown while no
            // question is current.
            if (showFeedback.value && feedbackQuestion != null) {
                FeedbackBottomSheet("题目反馈", { showFeedback.value = false }) {
                    // On success the sheet closes and the thank-you text reuses the message line.
                    FeedbackForm(feedbackQuestion.id, { showFeedback.value = false; message.value = "反馈提交成功，感谢您的反馈！" })
                }
            }
            when {
                // Order matters: loading or not yet started comes first, then an error, then an
                // empty list; the pager appears only when there are questions.
                loading.value || !loaded.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                error.value != null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(error.value ?: "")
                }
                questionsState.value.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("暂无题目")
                }
                else -> HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                    val list = questionsState.value
                    // A page equal to the list size is the extra answer-sheet page, which exists
                    // only when the page count added it.
                    if (page == list.size) {
                        AnswerSheetPage(
                            list,
                            answersState.value,
                            list.size,
                            modeState.value,
                            { i -> viewModel.jumpToQuestion(i) },
                            onBack,
                            submit,
                        )
                    } else {
                        val question = list[page]
                        // A question with no answer state yet renders an empty page instead of
                        // content.
                        val answer = answersState.value[question.id] ?: return@HorizontalPager
                        // On the last question with an answer sheet, moving on scrolls to the
                        // sheet page; otherwise the view model advances to the next question.
                        val toAnswerSheet = {
                            if (page == list.lastIndex && hasAnswerSheet) {
                                scope.launch { ScrollToLastPageAction(pagerState, questionsState)() }
                            } else {
                                viewModel.nextQuestion()
                            }
                        }
                        val onSelect = OptionSelectHandler(
                            viewModel, question, isWrongQuestion, page, hasAnswerSheet, scope, modeState, questionsState, pagerState,
                        )
                        // Only DO_EXERCISE moves on after confirming; in the other modes the page
                        // stays, so the result can be read.
                        val onConfirm: () -> Unit = {
                            viewModel.checkAnswer(question.id, isWrongQuestion)
                            if (modeState.value == PracticeMode.DO_EXERCISE) toAnswerSheet()
                        }
                        // A question tied to a material is shown together with that material; a
                        // null material list counts as none.
                        val material = findMaterialForQuestion(materialsState.value.orEmpty(), question)
                        if (material != null) {
                            MaterialQuestionContent(material, question, answer, modeState.value, viewModel, true, onSelect, onConfirm)
                        } else {
                            QuestionContent(question, answer, modeState.value, viewModel, onSelect, onConfirm)
                        }
                    }
                }
            }
        }
        // Drawn last in the Box so it covers the screen when shown; its lambda hides it again.
        DraftPaperView(showDraft.value) { showDraft.value = false }
    }
}

/**
 * The pager's last page: every question as a numbered cell (a tap opens it), then
 * onReset (返回) and onSubmit (交卷). Review mode shows right and wrong colours.
 */
@Composable
fun AnswerSheetPage(
    questions: List<Question>,
    answersById: Map<String, UserAnswer>,
    totalCount: Int,
    answerState: PracticeMode,
    onGoExamTest: (Int) -> Unit,
    onReset: () -> Unit,
    onSubmit: () -> Unit,
) {
    // Questions missing from the map count as unanswered.
    val answered = questions.count { answersById[it.id]?.isAnswered == true }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        // totalCount is the list size passed by the caller, so the text reads, for example, 已答 3 /
        // 20.
        Text("已答 $answered / $totalCount")
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            modifier = Modifier.weight(1f).fillMaxWidth().padding(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            items(questions.size) { index ->
                QuestionIndexItem(questions, answersById, answerState, onGoExamTest).invoke(this, index)
            }
        }
        // A finished log is read-only, so review mode shows no 返回 or 交卷 buttons.
        if (answerState != PracticeMode.REVIEW_HISTORY) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedButton(onClick = onReset, modifier = Modifier.weight(1f)) { Text("返回") }
                Button(onClick = onSubmit, modifier = Modifier.weight(1f)) { Text("交卷") }
            }
        }
    }
}

/** The feedback text and 提交: posts /exam/reportQuestion (submitFeedback); onDone after success. */
@Composable
private fun FeedbackForm(questionId: String, onDone: () -> Unit) {
    val scope = rememberCoroutineScope()
    val text = remember { mutableStateOf("") }
    val submitting = remember { mutableStateOf(false) }
    val status = remember { mutableStateOf<String?>(null) }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        OutlinedTextField(text.value, { text.value = it }, Modifier.fillMaxWidth(), placeholder = { Text("请描述题目的问题") })
        status.value?.let { Text(it, color = Color(0xFFF44336)) }
        Button(
            onClick = {
                if (text.value.isNotBlank()) {
                    // submitting disables the button until submitFeedback returns, which stops a
                    // second tap from posting twice.
                    submitting.value = true
                    scope.launch {
                        submitFeedback(questionId, text.value.trim(), onDone) { status.value = "提交失败：$it" }
                        // Reset after either outcome. On failure the reason appears in the red
                        // status line and the text stays for a retry.
                        submitting.value = false
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            enabled = !submitting.value,
        ) { SubmitButtonContent(submitting, text) }
    }
}
