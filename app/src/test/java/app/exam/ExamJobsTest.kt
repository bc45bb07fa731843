package app.exam

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.bellabex.generate.BellaBexViewModel
import app.exam.realviewmodel.ExamResultHolder
import app.network.request2.FusionManager
import app.network.request4.ExamAnswer
import app.network.request4.VipPaymentViewModel
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.features.vip.VipExpireModel
import cn.garsatro.cskg.network.NetResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Real exams (list, VIP gate, start, submit) and the custom exam (generate, answer, submit) through MainActivity. */
// A tall screen, so the practice tab shows its tiles and the 智能组卷 button at once.
@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class ExamJobsTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        ExamResultHolder.result = null
    }

    /** Waits for [condition] while the main looper (where the jobs resume) runs its queue. */
    private fun until(condition: () -> Boolean) =
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun waitForText(text: String) = until { compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /** The practice tab with its default bank (1, 初级会计实务) stored, then the 历年真题 tile. */
    private fun openRealExams() {
        waitForText("第一节 会计概念")
        compose.onNodeWithText("历年真题").performClick()
        waitForText("2023年初级会计实务真题")
    }

    /** Answers the first question with A and hands the paper in; the report of its log opens. */
    private fun answerAndSubmit() {
        until { compose.onAllNodesWithText("A").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("A")[0].performClick()
        compose.onNodeWithText("\ue606").performClick()
        waitForText("交卷")
        compose.onNodeWithText("交卷").performClick()
        waitForText("考试报告")
    }

    @Test
    fun vipExamWithoutVipLeadsToTheVipPage() {
        app.login()
        openRealExams()
        compose.onNodeWithText("2024年初级会计实务真题").performClick()
        waitForText("同意协议并开通会员")
        assertFalse(FusionManager.getInstance().isVipFor("1"))
    }

    @Test
    fun vipExamRefusedByTheServerOffersTheContactEmail() {
        app.login()
        openRealExams()
        // A stale VIP state on the app's side (set by the test): the server still refuses the paper.
        FusionManager.getInstance().vipExpireList.value = listOf(VipExpireModel("1", Long.MAX_VALUE))
        compose.onNodeWithText("2024年初级会计实务真题").performClick()
        waitForText("该试卷需开通会员")
        compose.onNodeWithText("复制联系邮箱").performClick()
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals("contact@app.example", clip?.getItemAt(0)?.text)
        compose.onNodeWithText("确定").performClick()
        waitForText("2023年初级会计实务真题")
    }

    @Test
    fun paidUserStartsAVipExamAndSubmitsIt() {
        app.login()
        // Only the test pays: an order for bank group 1 marked paid on the stand-in.
        val order = app.offMain { VipPaymentViewModel().createVipOrder("801", ExamAnswer.ALIPAY) } as NetResult.Success
        app.server.backend().markOrderPaid(order.data.orderId)
        // The profile tab refreshes the VIP state of a logged-in user.
        compose.onNodeWithText("我的").performClick()
        until { FusionManager.getInstance().isVipFor("1") }
        compose.onNodeWithText("练习").performClick()
        openRealExams()
        compose.onNodeWithText("2024年初级会计实务真题").performClick()
        until { ExamResultHolder.result != null }
        assertEquals(listOf("5004", "5005"), ExamResultHolder.result!!.questionList.map { it.id })
        answerAndSubmit()
    }

    /** From the practice tab: 智能组卷 with the config's defaults, then 生成试卷; the exam is held. */
    private fun generateCustomExam() {
        waitForText("第一节 会计概念")
        compose.onNodeWithText("智能组卷").performClick()
        // Config defaults: 1 single + 1 multiple + 0 subjective, total range 1-4.
        waitForText("共 2 道 · 可选 1-4 道")
        compose.onNodeWithText("生成试卷").performScrollTo().performClick()
        until { ExamResultHolder.result != null }
    }

    @Test
    fun customExamGenerateAnswerAndSubmit() {
        generateCustomExam()
        assertEquals(listOf("5001", "5002"), ExamResultHolder.result!!.questionList.map { it.id })
        answerAndSubmit()
    }

    @Test
    fun anExamLeftWithBackIsNoLongerHeld() {
        generateCustomExam()
        waitForText("\ue668")
        compose.onNodeWithText("\ue668").performClick()
        waitForText("生成试卷")
        // Else the continue route would show this exam in place of the log it is asked for.
        assertEquals(null, ExamResultHolder.result)
    }

    @Test
    fun countBoundsTotalsAndModes() {
        waitForText("第一节 会计概念")
        val vm = BellaBexViewModel(context)
        until { vm.uiState.value.config != null }
        vm.updateCount(1, 99)
        vm.stepCount(2, true)
        vm.updateCount(3, -5)
        assertEquals(listOf(2, 1, 0), vm.uiState.value.selection.let { listOf(it.single, it.multiple, it.subjective) })
        vm.stepCount(1, false)
        vm.stepCount(1, false)
        vm.stepCount(2, false)
        // Total 0 is outside 1-4: no request, a message instead.
        vm.startExam { throw AssertionError("generated") }
        assertEquals("总题数需在 1-4 道之间", vm.uiState.value.errorMessage)

        vm.selectMode(1)
        vm.selectMode(3)
        assertEquals(1, vm.uiState.value.selection.mode)
        // Real-exam questions only; the true/false item 5003 is a single choice.
        vm.updateCount(1, 2)
        var generated: List<String>? = null
        vm.startExam { data -> generated = data.questionList.map { it.id } }
        until { generated != null || vm.uiState.value.errorMessage != null }
        assertEquals(null, vm.uiState.value.errorMessage)
        assertEquals(listOf("5001", "5003"), generated)
        assertEquals(false, vm.uiState.value.isGenerating)
    }
}
