/*
 * Holds a practice or exam session as StateFlows that the UI collects: the questions, the pages
 * built from them, the current page and question positions, and one answer entry per question.
 * startExercise must run first, because it fills the questions, builds the pages from optional
 * section ranges and seeds answerStates; the navigation and selection methods only read that
 * state. selectOption and checkAnswer replace one answer entry at a time, and in exercise modes
 * they also save the selection to the local repository under the exam id. submitExam either posts
 * every answer to the server and then clears the local records, or, when there is no exam id,
 * scores the answers locally and hands a report to ReportDetailHolder.
 */
package app.practice.detail

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.report.ui.ReportDetailHolder
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.data.local.UserAnswerRepository
import cn.garsatro.cskg.features.practice.Detail.Material
import cn.garsatro.cskg.features.practice.Detail.Question
import cn.garsatro.cskg.features.practice.Detail.SubmitResult
import cn.garsatro.cskg.features.practice.Report.ReportDetailData
import cn.garsatro.cskg.features.real.ExtraInfo
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The Context is used only while the object is built, to create the two storage helpers below.
 */
class QuestionViewModel(context: Context) : ViewModel() {

    val dataStoreManager = DataStoreManager(context) // 用 context 创建
    val answerRepository = UserAnswerRepository.getInstance(context)
    /**
     * Splits a comma list into trimmed, non-empty ids, so "A, B," and "B,A" compare as equal sets;
     * order and duplicates are ignored.
     */
    private fun parseIdSet(s: String): Set<String> {
        return s.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }
    val questions = MutableStateFlow<List<Question>>(emptyList())
    val questionsFlow: StateFlow<List<Question>> = questions.asStateFlow()

    // 材料
    val materials = MutableStateFlow<List<Material>?>(emptyList())

    /**
     * Stores the stem's measured height under the fixed key STEM through saveContentHeight.
     */
    fun onStemHeightChanged(height: Int) = saveContentHeight(height, "STEM")
    val materialsFlow: StateFlow<List<Material>?> = materials.asStateFlow()

    // 页面项列表（可能包含部分标题 + 题目页）
    val items = MutableStateFlow<List<PracticePage>>(emptyList())
    val itemsFlow: StateFlow<List<PracticePage>> = items.asStateFlow()

    // 当前 item 的展示（用于 UI 分页）
    val currentItemIndex = MutableStateFlow(0)
    val currentItemIndexFlow: StateFlow<Int> = currentItemIndex.asStateFlow()

    // 当前题目索引（真实题目索引），由 UI 同步或通过 jumpToQuestion 间接设置
    val currentQuestionIndex = MutableStateFlow(0)
    val currentQuestionIndexFlow: StateFlow<Int> = currentQuestionIndex.asStateFlow()

    // 模式
    val mode = MutableStateFlow(PracticeMode.DO_EXERCISE)
    val modeFlow: StateFlow<PracticeMode> = mode.asStateFlow()

    // 答案状态（按 questionId 保存）
    val answerStates = MutableStateFlow<Map<String, UserAnswer>>(emptyMap())
    val answerStatesFlow: StateFlow<Map<String, UserAnswer>> = answerStates.asStateFlow()

    // 是否显示答案（答题模式下单题展示正确答案）
    val answerVisible = MutableStateFlow(false)
    val answerVisibleFlow: StateFlow<Boolean> = answerVisible.asStateFlow()

    // 提交状态
    val submitting = MutableStateFlow(false)
    val submittingFlow: StateFlow<Boolean> = submitting.asStateFlow()

    // 错误信息（用于 UI 显示）
    val errorMessage = MutableStateFlow<String?>(null)
    val errorMessageFlow: StateFlow<String?> = errorMessage.asStateFlow()

    // userExamId
    val examId = MutableStateFlow<String?>(null)

    // 保存最终提交结果（测验模式）
    private val submitResult = MutableStateFlow<SubmitResult?>(null)

    /**
     * Maps a content key to its last reported height; each update builds a new map, so collectors
     * receive a new value.
     */
    val contentHeights = MutableStateFlow<Map<String, Int>>(emptyMap())

    val contentHeightsFlow: StateFlow<Map<String, Int>> = contentHeights.asStateFlow()

    fun saveContentHeight(height: Int, key: String) {
        // A later height for the same key replaces the earlier one.
        contentHeights.value = contentHeights.value + (key to height)
    }

    /**
     * Only ever cleared here; startExercise empties it so that a new session starts with no
     * entries.
     */
    val loadState = MutableStateFlow<Map<String, Int>>(emptyMap())
    val loadStateFlow: StateFlow<Map<String, Int>> = loadState.asStateFlow()

    // 重置加载状态
    fun resetLoadState() {
        loadState.value = emptyMap()
    }


    /**
     * 启动练习
     * 1. 设置题目列表与材料列表
     * 2. 根据 extraInfos 构建分页（PracticePage）
     * 3. 初始化 answerStates
     */
    fun startExercise(
        questions: List<Question>,
        mode: PracticeMode,
        extraInfos: List<ExtraInfo>?,
        startQuestionIndex: Int,
        userExamId: String?,
        materials: List<Material>?,
    ) {
        // ✅ 重置加载状态，允许新的加载
        resetLoadState()

        this.questions.value = questions

        this.materials.value = materials
        this.mode.value = mode

        // 初始题目索引（限制在合法范围内）
        currentQuestionIndex.value = if (questions.isEmpty()) 0 else startQuestionIndex.coerceIn(0, questions.size - 1)

        // 重置页签位置
        currentItemIndex.value = 0


        // 设置 examId（为空时保留原值）
        if (!userExamId.isNullOrEmpty()) {
            examId.value = userExamId
        }

        // 构建 items：优先使用 extraInfos 指定的段落，否则逐题分页
        val paged = mutableListOf<PracticePage>()
        if (!extraInfos.isNullOrEmpty()) {
            extraInfos.forEach { ei ->
                paged.add(PracticePage.SectionHeaderPage(ei))
                // Each section adds its header page and then the questions from rangBegin to
                // rangEnd, clamped to the list. For example, with 5 questions and a range of 3..9,
                // end becomes 4 and pages for indices 3 and 4 are added. A range whose begin is
                // greater than its end adds only the header.
                val start = if (ei.rangBegin >= 0) ei.rangBegin else 0
                val end = if (ei.rangEnd <= questions.size - 1) ei.rangEnd else questions.size - 1
                for (i in start..end) {
                    if (i in questions.indices) {
                        paged.add(PracticePage.QuestionPage(questions[i], i))
                    }
                }
            }
        } else {
            // Without sections, pages map one to one onto questions, so each page index equals its
            // question index.
            for (i in questions.indices) paged.add(PracticePage.QuestionPage(questions[i], i))
        }
        items.value = paged

        // 若传入了 startQuestionIndex，则把 currentItemIndex 指向对应题的页面位置
        if (startQuestionIndex > 0 && paged.isNotEmpty()) {
            // 找到真实题目 index 对应的 paged index
            val pagedIndex = paged.indexOfFirst { pageItem ->
                when (pageItem) {
                    is PracticePage.QuestionPage -> pageItem.questionIndex == startQuestionIndex
                    else -> false
                }
            }
            // A start index of 0 skips the search, so with sections the first page shown is the
            // first header. A start question that lies in no section range leaves the page at 0
            // while currentQuestionIndex still points at it.
            if (pagedIndex >= 0) {
                currentItemIndex.value = pagedIndex
            }
        }

        // 初始化 answerStates
        val initial = mutableMapOf<String, UserAnswer>()
        questions.forEach { q ->
            val answer = if (mode == PracticeMode.REVIEW_HISTORY) {
                // The stored answer is split on commas without trimming. An empty string means
                // unanswered and gives isCorrect null; otherwise the answer is correct only on
                // exact set equality, so "A,C" against "C,A" is correct.
                val userSelect = q.userAnswer
                val selectedOptions = if (userSelect.isNotEmpty()) userSelect.split(",").toSet() else emptySet()
                val correctOptions = q.answer.split(",").toSet()
                val isCorrect = if (userSelect.isNotEmpty()) selectedOptions == correctOptions else null
                UserAnswer(
                    questionId = q.id,
                    selectedOptions = selectedOptions,
                    isAnswered = userSelect.isNotEmpty(),
                    isCorrect = isCorrect
                )
            } else {
                // Other modes start every question blank, ignoring any stored user answer.
                UserAnswer(questionId = q.id)
            }
            initial[q.id] = answer
        }
        answerStates.value = initial
    }


    /** 切换到下一页（如果是主页面翻页），否则切换到下一题 */
    fun nextItem() {
        // With no pages it moves by question instead. On the last page it does nothing, and moving
        // onto a section header leaves currentQuestionIndex on the previous question.
        val list = items.value
        if (list.isEmpty()) {
            nextQuestion()
            return
        }
        val idx = currentItemIndex.value
        if (idx < list.size - 1) {
            currentItemIndex.value = idx + 1
            // 同步 currentQuestionIndex（从 paged item 提取）
            syncQuestionIndex()
        }
    }

    /** 切换到下一题 */
    fun nextQuestion() {
        // Stops at the last question and does not wrap around.
        val idx = currentQuestionIndex.value
        if (idx < questions.value.size - 1) {
            currentQuestionIndex.value = idx + 1
        }
    }

    /**
     * 跳转到指定题目（通过题目序号）
     * 若存在 items（分页结构），会找到对应 paged index 并更新 currentItemIndex。
     */
    fun jumpToQuestion(questionIndex: Int) {
        // Out-of-range indices are ignored completely, so answer visibility is left as it was.
        if (questionIndex < 0 || questionIndex >= questions.value.size) return
        currentQuestionIndex.value = questionIndex
        // 跳转时自动收起答案
        answerVisible.value = false

        // 若存在 paged items，则同步 currentItemIndex
        if (items.value.isNotEmpty()) {
            // A question outside every section range has no page, so in that case only the
            // question index changes.
            val paged = items.value.indexOfFirst {
                it is PracticePage.QuestionPage && it.questionIndex == questionIndex
            }
            if (paged >= 0) {
                currentItemIndex.value = paged
            }
        }
    }


    /**
     * 选择选项（单选）或切换选项（多选）
     * @param questionId 题目 id
     * @param optionType 1 单选，2 多选
     * @param optionId 选项 id
     * @param selectFullQ 答对时是否从错题本移除
     */
    fun selectOption(questionId: String, optionType: Int, optionId: String, selectFullQ: Boolean = false) {
        val question = questions.value.find { it.id == questionId } ?: return
        val wrongQId = question.userExamWrongId
        val ua = answerStates.value[questionId] ?: return
        val currentSelected = ua.selectedOptions

        // Type 1 replaces the selection with the tapped option, and type 2 toggles it: with {A,C},
        // tapping C gives {A}. Any other type keeps the current selection.
        val newSelected: Set<String> = when (optionType) {
            1 -> setOf(optionId) // 单选
            2 -> if (currentSelected.contains(optionId)) { // 多选
                currentSelected - optionId
            } else {
                currentSelected + optionId
            }
            else -> currentSelected
        }

        val oldIsAnswered = ua.isAnswered
        val oldIsCorrect = ua.isCorrect
        // 答题模式下已作答的题，非单选作答时清除旧的判定
        val needProcess = mode.value == PracticeMode.DO_EXERCISE && oldIsAnswered
        // In exercise modes, only a single-choice tap marks a question answered, so a multi-choice
        // toggle sets isAnswered to false until checkAnswer runs. Review mode keeps the old flag.
        val newIsAnswered = when (mode.value) {
            PracticeMode.DO_EXERCISE, PracticeMode.LEARN_EXERCISE -> optionType == 1 && newSelected.isNotEmpty()
            PracticeMode.REVIEW_HISTORY -> oldIsAnswered
        }

        // 计算是否正确
        val isCorrect = if (optionType == 1 && newIsAnswered) {
            // A single choice is graded at once against the comma-split answer. When removal is
            // requested and the choice is correct, removing the wrong-question entry is launched
            // without waiting for it.
            val correct = newSelected == question.answer.split(",").toSet()
            if (selectFullQ && correct && wrongQId.isNotEmpty()) {
                viewModelScope.launch { reviewWrongQuestion(wrongQId) }
            }
            correct
        } else {
            // For other taps, an answered question in DO_EXERCISE loses its verdict (null), so a
            // changed selection is graded again by checkAnswer; otherwise the old verdict is kept.
            if (needProcess) null else oldIsCorrect
        }


        // 更新 UI 状态
        val newAns = ua.copy(selectedOptions = newSelected, isAnswered = newIsAnswered, isCorrect = isCorrect)
        // Only this question's entry is replaced, and the copied map gives collectors a new value.
        answerStates.value = answerStates.value + (questionId to newAns)

        // ========== 保存答案到本地数据库 ==========
        if (mode.value != PracticeMode.DO_EXERCISE && mode.value != PracticeMode.LEARN_EXERCISE) {
            Log.d("QuestionVM", "当前模式不保存: ${mode.value}")
            return
        }
        // Without an exam id, the selection is kept only in memory.
        val currentExamId = examId.value
        if (currentExamId != null) {
            viewModelScope.launch {
                // The selection is sorted before saving so that the same set always gives the same
                // text, for example {C,A} becomes "A,C". A failed save is only logged.
                val userAnswerStr = newSelected.sorted().joinToString(",")
                try {
                    answerRepository.saveAnswer(currentExamId, questionId, userAnswerStr)
                } catch (e: Exception) {
                    Log.e("AnswerDebug", "保存答案失败: ${e.message}", e)
                }
            }
        }
    }

    fun checkAnswer(questionId: String, autoRemoveWrongQIfCorrect: Boolean) {
        val question = questions.value.find { it.id == questionId } ?: return
        val wrongQId = question.userExamWrongId
        val ua = answerStates.value[questionId] ?: return
        // A single-choice question already graded by selectOption is skipped. Every other case,
        // including unanswered questions and each multi-choice check, is graded by set equality
        // and marked answered, even when the selection is empty.
        val shouldProcess = !ua.isAnswered || question.questionType != 1   //2. 当类型为1单选已经处理过，跳过

        if (shouldProcess) {
            val correctSet = question.answer.split(",").toSet()
            val isCorrect = ua.selectedOptions == correctSet   //3. 判断最新的正确性
            val updated = ua.copy(isAnswered = true, isCorrect = isCorrect)    // 4. 应用初步的状态
            answerStates.value = answerStates.value + (questionId to updated)
            // 如果当前是错题本模式，且答对了 → 从错题本移除
            if (autoRemoveWrongQIfCorrect && isCorrect && wrongQId.isNotEmpty()) {
                viewModelScope.launch { reviewWrongQuestion(wrongQId) }
            }
        }
    }


    /**
     * 提交试卷；没有 examId 时改为本地计算结果
     * 行为：
     * 1. 从 answerStates 收集答案
     * 2. 调用 API 完成提交并保存 SubmitResult
     * 3. 提交成功后删除本地答题记录
     */
    fun submitExam(title: String, onSuccess: (String) -> Unit, onError: (String) -> Unit) {
        // A missing or blank exam id switches to local scoring, which never calls onError.
        val userExamId = examId.value

        if (userExamId == null || userExamId.isBlank()) {
            submitLocalPractice(title, onSuccess)
            return
        }

        viewModelScope.launch {
            submitting.value = true
            // costTime is the number of whole seconds since StartupTimer.startTimeMillis,
            // truncated by integer division.
            val costTime = ((System.currentTimeMillis() - StartupTimer.startTimeMillis) / 1000).toInt()  // 统计总的答题的用时
            val answerList = mutableListOf<Map<String, Any>>()
            // 从当前状态收集答案
            questions.value.forEach { q ->
                val ua = answerStates.value[q.id]
                // An unanswered question sends an empty string; a selection is joined in set
                // iteration order, without sorting.
                val ua_str = ua?.selectedOptions?.joinToString(",") ?: ""

                // Every answer reports a per-question time of 0.
                val useTime = 0

                answerList.add(
                    mapOf(
                        "questionId" to q.id,
                        "userAnswer" to ua_str,
                        "useTime" to useTime  // ✅ 单位：秒
                    )
                )
            }

            val params = mapOf(
                "userExamId" to userExamId,
                "userAnswerList" to answerList,
                "costTime" to costTime
            )

            // The request runs inside viewModelScope, so submitting stays true until either result
            // comes back.
            val result = NetworkManager.shared.request<SubmitResult>("/exam/commitExam", "POST", params)
            when (result) {
                is NetResult.Success -> {
                    submitResult.value = result.data
                    // ✅ 提交成功，删除本地答题记录
                    viewModelScope.launch {
                        try {
                            // Deletion runs in its own coroutine, so onSuccess can be called
                            // before the local records are gone.
                            val deleted = answerRepository.deleteAnswersByExam(userExamId)
                            Log.d("QuestionVM", "提交成功，删除了 $deleted 条本地记录")
                        } catch (e: Exception) {
                            Log.e("QuestionVM", "删除本地记录失败: ${e.message}", e)
                        }
                    }
                    onSuccess(userExamId)
                }
                is NetResult.Failure -> onError(result.error.localizedDescription)
            }
            submitting.value = false
        }
    }


    /**
     * 离线提交：没有 examId 时直接在本地计算结果
     */
    private fun submitLocalPractice(title: String, onSuccess: (String) -> Unit) {
        // 构造本地 SubmitModel（未联网结果），把它存入 submitResult
        val costTime = ((System.currentTimeMillis() - StartupTimer.startTimeMillis) / 1000).toInt()  // 统计总的答题的用时
        // Each question is copied with its normalized answer (trimmed, non-empty, sorted,
        // comma-joined) and earns its full score only on an exact set match. For example, the
        // selection {B, A} with the answer "A,B" is stored as "A,B" and scores q.score.
        val newQ = questions.value.map { q ->
            val ua = answerStates.value[q.id]
            val oldUserAnswer = (ua?.selectedOptions?.map { it.trim() }?.filter { it.isNotEmpty() }?.sorted()?.joinToString(","))
            val newUserAnswer = oldUserAnswer ?: ""

            val isCorrect = when {
                newUserAnswer.isNotEmpty() -> parseIdSet(newUserAnswer) == parseIdSet(q.answer)   // 有用户答案 → 对比
                else -> false // 没有用户答案 → 直接标记为 false
            }

            val sc =  if(isCorrect) q.score else 0.0

            val tempNewQ = q.copy(
                userAnswer = newUserAnswer,
                userScore = sc
            )
            tempNewQ
        }

        // rightNum repeats the same set comparison on the copied answers, so it matches the scores
        // given above.
        val rightNum = newQ.count { q ->          // 答对题目个数
            q.userAnswer.isNotBlank() && parseIdSet(q.userAnswer) == parseIdSet(q.answer)       // 用户答案为空的题返回false
        }

        val blankNum = newQ.count { q ->            // 空着的题目个数
            q.userAnswer?.isNullOrBlank() ?: true
        }

        // Wrong answers are those that are neither right nor blank: 10 questions with 6 right and
        // 1 blank give 3 wrong.
        val wrongNum = newQ.size - rightNum - blankNum    // 答错的题目个数，错题数 = 总数 - 对题 - 空题

        // The total sums userScore over all copies, which is zero for each wrong or blank
        // question.
        val totalScore: Double = newQ.fold(0.0) { acc, q -> acc + q.userScore }  // 用户总分

        val reportDetailData = ReportDetailData(rightNum, wrongNum, blankNum, totalScore, costTime.toString(), title, System.currentTimeMillis(), materials.value ?: emptyList(), ArrayList(newQ))
        val submitResult = SubmitResult(rightNum, totalScore, blankNum, costTime.toString(), wrongNum)
        this@QuestionViewModel.submitResult.value = submitResult
        // The full report is passed on through the holder object, while onSuccess receives a fixed
        // marker string in place of an exam id.
        ReportDetailHolder.reportDetail = reportDetailData  // holder 的静态变量
        onSuccess("local_course_practice")
    }

    // ---------- 辅助 UI 函数 ----------

    /** 同步 currentQuestionIndex 为 paged item 所展示的真实题目索引 */
    private fun syncQuestionIndex() {
        // Header pages leave currentQuestionIndex unchanged, so it keeps pointing at the last
        // question shown.
        val pageItem = items.value.getOrNull(currentItemIndex.value)
        if (pageItem is PracticePage.QuestionPage) {
            currentQuestionIndex.value = pageItem.questionIndex
        }
    }

    /**
     * 直接根据页签索引（paged index）跳转到指定 page（用于 TopBar 数字点击或上/下页按钮）
     * 如果没有 items（都是题目），会调用 jumpToQuestion 以同步题目索引
     */
    fun jumpToItem(pagedIndex: Int) {
        // With no pages, the index is treated as a question index.
        val list = items.value
        if (list.isEmpty()) {
            jumpToQuestion(pagedIndex)
            return
        }
        if (pagedIndex in list.indices) {
            // Selecting the current page again does nothing, and unlike jumpToQuestion this does
            // not hide the answer.
            if (currentItemIndex.value != pagedIndex) {
                currentItemIndex.value = pagedIndex
                syncQuestionIndex()
            }
        }
    }


}

/**
 * 错题本移除：把题 id 从错题本移除
 */
private suspend fun reviewWrongQuestion(wrongQuestionId: String) {
    // Runs the removal for one wrong-question id; callers launch it in viewModelScope and do not
    // wait for its result.
    ReviewWrongQuestionCoroutine(wrongQuestionId).run()
}
