/*
 * Renders one page of the practice pager, choosing its layout from the page index. If
 * `hasAnswerSheet` is set and the index equals the size of `pt`'s list, the extra trailing page
 * shows `AnswerSheetPage`, fed from `qt`, `st`, `mt` and `pp`. Any other index picks an entry of
 * `pt`, which is shown either as a section header with an optional fading hint or as a question. A
 * question is drawn only when `st` holds an answer for its id, and a matching `Material` switches
 * it to the material layout. Every callback handed down is cached in the composition and rebuilt
 * only when one of its captured inputs reports a change, so recompositions reuse the same callback
 * instances.
 */
package app.practice.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import app.network.request.DispatchLambda
import cn.garsatro.cskg.features.practice.Detail.Material
import cn.garsatro.cskg.features.practice.Detail.Question
import kotlinx.coroutines.CoroutineScope

/**
 * Pager 内容容器类，用于渲染 HorizontalPager 的每个页面内容
 * 
 * 该类负责根据页面类型（答题卡、章节标题、题目页面）渲染相应的 UI 内容，
 * 并为答题卡和题目页面提供交互回调。以 PagerScope 为接收者的页面内容 lambda。
 * 
 * 参数：
 * - hasAnswerSheet: 是否在最后一页之后显示答题卡
 * - qv: ViewModel 实例，用于处理业务逻辑
 * - pt: 页面列表状态
 * - question: 传给导出操作的字符串
 * - online: 传给导出操作的回调
 * - autoNext: 传给题目操作回调的开关
 * - pp: 刷题模式状态
 * - cs: 协程作用域
 * - ps: 分页器状态，用于控制页面切换
 * - qt: 题目列表
 * - st: 答案状态映射，存储用户的答案
 * - mt: 总题数状态
 * - fb: 传给导出操作的字符串状态
 * - ht: 提示显示状态
 * - ms: 材料列表
 */
class QuizPagerContent(
    private val hasAnswerSheet: Boolean,
    private val qv: PracticeViewModel,
    private val pt: State<List<PracticePage>>,
    private val question: String,
    private val online: (String) -> Unit,
    private val autoNext: Boolean,
    private val pp: State<PracticeMode>,
    private val cs: CoroutineScope,
    private val ps: PagerState,
    private val qt: State<List<Question>>,
    private val st: State<Map<String, UserAnswer>>,
    private val mt: State<Int>,
    private val fb: MutableState<String>,
    private val ht: MutableState<Boolean>,
    private val ms: State<List<Material>>,
) : (PagerScope, Int, Composer, Int) -> Unit {
    /**
     * The pager calls this with the page index, while the composer and change bits come from the
     * caller. Every start group or node call below is closed by its matching end call in the same
     * branch, so an early return placed between a pair would leave the composition unbalanced.
     */
    override fun invoke(
        pagerScope: PagerScope,
        pageIndex: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        // The end event at the bottom is emitted under the same check, so the trace start and end
        // stay paired.
        if (isTraceInProgress()) traceEventStart(
            -1496632512, `$changed`, -1, "cn.garsatro.cskg.features.practice.Detail.QuestionScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuestionScreen.kt:460)"
        )

        // Worked example: with `hasAnswerSheet` true and 5 entries in `pt`, indices 0 to 4 take
        // this branch and index 5 takes the answer sheet branch. With `hasAnswerSheet` false,
        // every index comes here, so the index must be valid for `pt.value`.
        if (!hasAnswerSheet || pageIndex != pt.value.size) {
            `$composer`.startReplaceGroup(-2047190234)
            val pageItem = pt.value[pageIndex]

            // Only section headers and question pages are matched, and any other page type emits
            // nothing but the enclosing replace group.
            when (pageItem) {
                is PracticePage.SectionHeaderPage -> {
                    `$composer`.startReplaceGroup(-2047345265)
                    val boxModifier = Modifier.fillMaxSize()
                    // The Box children start at top-start without propagating min constraints, and
                    // each child overrides its position through `align`.
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compositeKeyHash = `$composer`.compoundKeyHash
                    val localMap = `$composer`.currentCompositionLocalMap
                    val materializedModifier = `$composer`.materializeModifier(boxModifier)
                    val factory = ComposeUiNode.Constructor
                    if (`$composer`.applier !is Applier<*>) {
                        invalidApplier()
                    }
                    // 手动创建 Box 布局节点，并只在值变化时更新节点属性
                    `$composer`.startReusableNode()
                    // On first composition a new layout node is created; on later passes the
                    // existing node is reused and only changed properties are pushed.
                    if (`$composer`.inserting) {
                        `$composer`.createNode(factory)
                    } else {
                        `$composer`.useNode()
                    }
                    // Each of the four properties is applied when the node is new or when its
                    // remembered copy differs, so an unchanged recomposition does no node work.
                    // The checks read remembered slots in a fixed order, and reordering them would
                    // compare a value against another property's slot.
                    if (`$composer`.inserting || `$composer`.rememberedValue() != measurePolicy) {
                        `$composer`.updateRememberedValue(measurePolicy)
                        `$composer`.apply(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    }
                    if (`$composer`.inserting || `$composer`.rememberedValue() != localMap) {
                        `$composer`.updateRememberedValue(localMap)
                        `$composer`.apply(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    }
                    if (`$composer`.inserting || `$composer`.rememberedValue() != compositeKeyHash) {
                        `$composer`.updateRememberedValue(compositeKeyHash)
                        `$composer`.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    if (`$composer`.inserting || `$composer`.rememberedValue() != materializedModifier) {
                        `$composer`.updateRememberedValue(materializedModifier)
                        `$composer`.apply(materializedModifier, ComposeUiNode.SetModifier)
                    }
                    // The Box scope is needed to build the `align` modifiers for the two children.
                    val headerScope: BoxScope = BoxScopeInstance

                    QuestionSectionHeader(
                        pageItem.chapterName,
                        with(headerScope) { Modifier.align(Alignment.CenterStart) },
                        `$composer`,
                        0
                    )
                    // The hint can only appear on page 0 and only while `ht` is true. For example,
                    // a header at index 3 never shows it even when `ht` is true.
                    val hintVisible = pageIndex == 0 && ht.value
                    // The hint fades in at the end of the header row with 16 dp end padding, and
                    // its content is built from `HintContent` holding the same `ht` state.
                    AnimatedVisibility(
                        hintVisible,
                        with(headerScope) { Modifier.align(Alignment.CenterEnd) }.padding(end = 16.dp),
                        fadeIn(),
                        fadeOut(),
                        null,
                        rememberComposableLambda(-498367994, true, HintContent(ht), `$composer`, 54),
                        `$composer`,
                        200064,
                        16
                    )
                    // The node is closed after both children are emitted, which makes the header
                    // text and the hint children of this Box.
                    `$composer`.endNode()
                    `$composer`.endReplaceGroup()
                }

                is PracticePage.QuestionPage -> {
                    `$composer`.startReplaceGroup(-2045581830)
                    val question = pageItem.question
                    // Answers are looked up by question id, and a missing entry yields null.
                    val answer = st.value[question.id]

                    // Without a stored `UserAnswer`, the page shows nothing beyond the empty
                    // replace group.
                    if (answer != null) {
                        // Keying the group by question id lets this page's composition state
                        // follow its question, rather than its position, if pages move.
                        `$composer`.startMovableGroup(-1451450651, question.id)
                        // A null result selects the plain `QuestionContent` layout below.
                        val material = findMaterialForQuestion(ms.value, question)

                        // 页码参数的变化位来自 $changed
                        val pageBits = (`$changed` and 0x70) xor 0x30

                        `$composer`.startReplaceGroup(-1451441809)
                        // The checks are joined with non-short-circuit `or`, so every `changed`
                        // call runs on each pass and keeps its slot. If the chain short-circuited,
                        // later comparisons would read the wrong slots.
                        val settledChanged = `$composer`.changedInstance(qv) or `$composer`.changedInstance(question) or
                            `$composer`.changed(autoNext) or `$composer`.changed(pp) or
                            (pageBits > 32 && `$composer`.changed(pageIndex) || (`$changed` and 0x30) == 32) or
                            `$composer`.changed(pt) or `$composer`.changed(hasAnswerSheet) or
                            `$composer`.changedInstance(cs) or `$composer`.changed(ps)
                        var rememberedState = `$composer`.rememberedValue()
                        // The handler is rebuilt on first composition (`Composer.Empty`) or when
                        // any captured input changed; otherwise the cached instance is reused.
                        if (settledChanged || rememberedState == Composer.Empty) {
                            rememberedState = OnPageSettledAction(
                                qv,
                                question,
                                autoNext,
                                pageIndex,
                                hasAnswerSheet,
                                cs,
                                pp,
                                pt,
                                ps,
                            )
                            `$composer`.updateRememberedValue(rememberedState)
                        }
                        // The cached `OnPageSettledAction` is consumed as a callback taking a
                        // `String`.
                        val handleState = rememberedState as (String) -> Unit
                        `$composer`.endReplaceGroup()

                        `$composer`.startReplaceGroup(-1451301323)
                        // This check uses the same inputs as the one above, so the two handlers
                        // are always rebuilt together.
                        val optionChanged = `$composer`.changedInstance(qv) or `$composer`.changedInstance(question) or
                            `$composer`.changed(autoNext) or `$composer`.changed(pp) or
                            (pageBits > 32 && `$composer`.changed(pageIndex) || (`$changed` and 0x30) == 32) or
                            `$composer`.changed(pt) or `$composer`.changed(hasAnswerSheet) or
                            `$composer`.changedInstance(cs) or `$composer`.changed(ps)
                        var rememberedOption = `$composer`.rememberedValue()
                        if (optionChanged || rememberedOption == Composer.Empty) {
                            rememberedOption = OptionSelectedHandler(
                                qv,
                                question,
                                autoNext,
                                pageIndex,
                                hasAnswerSheet,
                                cs,
                                pp,
                                pt,
                                ps,
                            )
                            `$composer`.updateRememberedValue(rememberedOption)
                        }
                        // The cached `OptionSelectedHandler` is consumed as a no-argument
                        // callback.
                        val handleOptionSelected = rememberedOption as () -> Unit
                        `$composer`.endReplaceGroup()

                        if (material != null) {
                            `$composer`.startReplaceGroup(-2038328481)
                            // The current-page flag is true only when this index equals
                            // `ps.currentPage`, so a neighbouring page composed alongside it gets
                            // false. Reading `currentPage` here recomposes this page whenever the
                            // pager moves.
                            MaterialQuestionContent(material, question, answer, pp.value, qv, pageIndex == ps.currentPage,
                                handleState, handleOptionSelected, `$composer`, 0)
                            `$composer`.endReplaceGroup()
                        }else {
                            `$composer`.startReplaceGroup(-2037403193)
                            // The plain layout receives no current-page flag, so pager movement
                            // does not alter its arguments.
                            QuestionContent(question, answer, pp.value, qv, handleState, handleOptionSelected, `$composer`, 0)
                            `$composer`.endReplaceGroup()
                        }

                        // The movable group must close before the replace group opened for the
                        // question page.
                        `$composer`.endMovableGroup()
                    }
                    `$composer`.endReplaceGroup()
                }
            }
            `$composer`.endReplaceGroup()
        } else {
            `$composer`.startReplaceGroup(-2049171196)
            // Reading these four `.value`s subscribes the answer sheet to changes in questions,
            // answers, total count and mode.
            val questions = qt.value
            val answers = st.value
            val totalQuestions = mt.value
            val mode = pp.value

            `$composer`.startReplaceGroup(-1451564476)
            // The jump callback captures only `qv`, so it is rebuilt only when `qv`'s instance
            // changes.
            val jumpChanged = `$composer`.changedInstance(qv)
            var rememberedJump = `$composer`.rememberedValue()
            if (jumpChanged || rememberedJump == Composer.Empty) {
                rememberedJump = DispatchLambda(qv, 2)
                `$composer`.updateRememberedValue(rememberedJump)
            }
            val pageNumberClick = rememberedJump as (Int) -> Unit
            `$composer`.endReplaceGroup()

            `$composer`.startReplaceGroup(-1451558231)
            // `changed(pt)` compares the `State` holder itself, not its list, so a new list
            // published in the same holder does not rebuild this action.
            val reportChanged = `$composer`.changedInstance(qv) or `$composer`.changed(pt)
            var rememberedReport = `$composer`.rememberedValue()
            if (reportChanged || rememberedReport == Composer.Empty) {
                rememberedReport = PageChangeAction(
                    qv,
                    pt,
                    )
                `$composer`.updateRememberedValue(rememberedReport)
            }
            val onReport = rememberedReport as () -> Unit
            `$composer`.endReplaceGroup()

            `$composer`.startReplaceGroup(-1451549340)
            // `fb` is passed to the action but not compared, so a rebuild happens only when `qv`,
            // `question` or `online` changes.
            val exportChanged = `$composer`.changedInstance(qv) or `$composer`.changed(question) or
                `$composer`.changed(online)
            var rememberedExport = `$composer`.rememberedValue()
            if (exportChanged || rememberedExport == Composer.Empty) {
                rememberedExport = ExportReportAction(
                    qv,
                    question,
                    online,
                    fb,
                    )
                `$composer`.updateRememberedValue(rememberedExport)
            }
            // Despite its local name, this holds the `ExportReportAction` and is passed as the
            // seventh argument of `AnswerSheetPage`.
            val onPageSettled = rememberedExport as () -> Unit
            `$composer`.endReplaceGroup()

            // The answer sheet receives the snapshot values read above along with the three cached
            // callbacks.
            AnswerSheetPage(questions, answers, totalQuestions, mode, pageNumberClick,
                onReport, onPageSettled, `$composer`, 0)
            `$composer`.endReplaceGroup()
        }

        if (isTraceInProgress()) traceEventEnd()
    }

}
