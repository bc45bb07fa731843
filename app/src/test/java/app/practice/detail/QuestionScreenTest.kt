/*
 * Runs MainActivity on a 400dp by 1200dp screen as a signed-in user who opens lessons from the
 * practice or course tab. The rule chain starts AppRule first (server, reset singletons). An
 * ExternalResource then clears the settings store, signs MOBILE in with the code the backend
 * recorded and saves the user. Only after that does the compose rule launch the activity.
 * waitForText polls the semantics tree for a text to appear or vanish, idling the main looper each
 * round. The tests cover answering and the report, course practice, material questions, resuming
 * from history, learn mode and the draft paper.
 */
package app.practice.detail

import android.content.Context
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.network.request2.FusionManager
import app.network.request4.ExamAnswer
import app.network.request4.VipPaymentViewModel
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.data.LoginModel
import cn.garsatro.cskg.data.local.AppDatabase
import cn.garsatro.cskg.data.dataStore
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Answering through MainActivity: a signed-in user opens 第一节 会计概念 (one single and one multiple
 * choice question) from the practice tab.
 */
@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class QuestionScreenTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(object : ExternalResource() {
        // No bank and the default 做题 mode; a user logged in with the code the stand-in sent.
        override fun before() = runBlocking {
            val context = ApplicationProvider.getApplicationContext<Context>()
            context.dataStore.edit { it.clear() }
            // init returns the manager used for the login calls; AppRule has already set the base
            // URL.
            val manager = NetworkManager.init(context)
            manager.post<Boolean>("/user/sendVerifyCode", mapOf("mobile" to MOBILE))
            // The verification code is read from the backend, which recorded the one it sent to
            // MOBILE.
            val login = manager.post<LoginModel>(
                "/user/loginByVerifyCode", mapOf("mobile" to MOBILE, "verifyCode" to app.server.backend().lastVerifyCode(MOBILE))
            ) as NetResult.Success
            // The user is stored before the compose rule launches the activity, so the app starts
            // signed in.
            DataStoreManager(context).saveUserInfo(login.data)
        }

        override fun after() {
            // Inner rules finish first, so this runs before AppRule's own teardown. It empties the
            // VIP list that the history test fills through a paid order.
            FusionManager.getInstance().vipExpireList.value = emptyList()
        }
    }).around(compose)

    private companion object { const val MOBILE = "13800000000" }

    /**
     * With shown = false it waits until no node has the text; it gives up after 10 s.
     */
    private fun waitForText(text: String, shown: Boolean = true) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() == shown
    }

    private fun openMenu() {
        waitForText("第一节 会计概念")
        compose.onNodeWithText("第一节 会计概念").performClick()
        // "1/2" is the position counter: the lesson has two questions.
        waitForText("1/2")
    }

    @Test
    fun answersSentAreScoredInTheReportAndFavouriteAndFeedbackReachTheServer() {
        openMenu()
        compose.onNodeWithText(Icons.STAR).performClick()
        // The favourite is sent asynchronously, so the test waits until the backend lists question
        // 5001 as collected.
        compose.waitUntil(10_000) { app.server.backend().isCollected("5001") }
        compose.onNodeWithText(Icons.FEEDBACK).performClick()
        // The feedback dialog's text field is found as the node that accepts text input.
        compose.onNode(hasSetTextAction()).performTextInput("答案有误")
        compose.onNodeWithText("提交").performClick()
        waitForText("反馈提交成功，感谢您的反馈！")
        // The last feedback entry must name the first question, 5001.
        assertEquals("5001", app.server.backend().feedback.last().get("questionId").asString)

        // single choice answered wrong (judged at once, next question), multiple choice right
        compose.onNodeWithText("B. 预测与决策").performClick()
        waitForText("2/2")
        for (option in listOf("A. 资产", "B. 负债", "C. 利润")) compose.onNodeWithText(option).performClick()
        // Multiple choice needs the confirm button after picking options; after the last question
        // the submit button appears.
        compose.onNodeWithText("确定").performClick()
        waitForText("交卷")
        // the answer sheet opens a question; the top bar's grid brings the sheet back
        compose.onNodeWithText("1").performClick()
        waitForText("1/2")
        compose.onNodeWithText(Icons.R_GRID_VIEW).performClick()
        waitForText("答题卡")
        compose.onNodeWithText("交卷").performClick()

        waitForText("答对")
        compose.onNodeWithText("2题").assertExists()
        // With 2 questions, 1 right and 1 wrong, the report shows "2题" once, "1题" twice and "0题"
        // once.
        assertEquals(2, compose.onAllNodesWithText("1题").fetchSemanticsNodes().size)
        compose.onNodeWithText("0题").assertExists()
        // 错题解析 opens the wrong question alone, a cell of the answer card all of them at its own
        compose.onNodeWithText("查看错题解析").performClick()
        waitForText("1/1")
        // onBackPressed must run on the UI thread, hence runOnUiThread.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("答题卡")
        compose.onNodeWithText("2").performClick()
        // The answer card's cell opens the full set at its own position, not the wrong-only view.
        waitForText("2/2")
    }

    @Test
    fun aCourseLessonPracticeIsScoredOfflineInTheReport() {
        waitForText("第一节 会计概念")
        compose.onNodeWithText("课程").performClick()
        // Waiting for the practice lesson to disappear makes sure the course tab has replaced the
        // screen before its chapters are searched.
        waitForText("第一节 会计概念", shown = false)
        waitForText("第一章 会计概述")
        compose.onNodeWithText("第一章 会计概述").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("会计的概念与职能", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // The title may match more than one node as a substring, so the first match is clicked.
        compose.onAllNodes(hasText("会计的概念与职能", substring = true))[0].performClick()
        waitForText("1. 会计的概念与职能")
        compose.onNodeWithText("1. 会计的概念与职能").performClick()
        waitForText("1/2")
        compose.onNodeWithText("A. 核算与监督").performClick()
        waitForText("2/2")
        // A alone is not the full answer A,B,C, so this multiple choice counts as wrong.
        compose.onNodeWithText("A. 资产").performClick()
        compose.onNodeWithText("确定").performClick()
        waitForText("交卷")
        compose.onNodeWithText("交卷").performClick()

        // no exam log on the server: the report is the one computed from the answers (1 right, 1 wrong)
        waitForText("答对")
        assertEquals(2, compose.onAllNodesWithText("1题").fetchSemanticsNodes().size)
        compose.onNodeWithText("0题").assertExists()
    }

    @Test
    fun materialQuestionsShowTheMaterialAboveAndASubjectiveOneItsAnalysis() {
        waitForText("第三节 会计案例")
        compose.onNodeWithText("第三节 会计案例").performClick()
        waitForText("1/2")
        compose.onNodeWithText("甲公司案例").assertExists()
        compose.onNodeWithText("A. 实收资本").performClick()
        waitForText("2/2")
        compose.onNodeWithText("简答题").assertExists()
        compose.onNodeWithText("查看解析").performClick()
        // The analysis button disappears once the subjective question's analysis is shown.
        waitForText("查看解析", shown = false)
    }

    @Test
    fun anUnfinishedPracticeContinuesFromHistoryAtItsFirstUnansweredQuestion() {
        openMenu()
        compose.onNodeWithText("B. 预测与决策").performClick()
        waitForText("2/2")
        // The answer is saved to Room off the main thread; as a user pausing before Back, let it land.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).openHelper.readableDatabase
                .query("SELECT 1 FROM user_answers").use { it.count > 0 }
        }
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("练习历史")
        // 练习历史 is for VIP users (test code only: an order paid on the stand-in, so the app's own VIP refresh keeps it)
        val order = app.offMain { VipPaymentViewModel().createVipOrder("801", ExamAnswer.ALIPAY) } as NetResult.Success
        app.server.backend().markOrderPaid(order.data.orderId)
        // The VIP status is refreshed explicitly and awaited, so the history entry is unlocked
        // before it is clicked.
        FusionManager.getInstance().fetchVipStatus()
        compose.waitUntil(10_000) { FusionManager.getInstance().isVipFor("1") }
        compose.onNodeWithText("练习历史").performClick()
        waitForText("练习历史", shown = false)
        waitForText("第一节 会计概念")
        compose.onNodeWithText("第一节 会计概念").performClick()
        // The resumed practice opens at "2/2", the first question left unanswered.
        waitForText("2/2")
    }

    @Test
    fun learnModeChosenOnThePracticeTabShowsTheAnswer() {
        waitForText("第一节 会计概念")
        // The mode picker is opened by the icon button with this content description.
        compose.onNodeWithContentDescription("按钮图标").performClick()
        compose.onNodeWithText("背题模式").performClick()
        compose.onNodeWithText("确定").performClick()
        waitForText("背题模式", shown = false)
        openMenu()
        compose.onNodeWithText("B. 预测与决策").performClick()
        // In learn mode, choosing an option shows the correct answer next to the user's.
        waitForText("正确答案：")
        compose.onNodeWithText("你的答案：").assertExists()
    }

    @Test
    fun draftPaperDrawsUndoesRedoesAndClears() {
        openMenu()
        compose.onNodeWithText(Icons.EDIT_NOTE).performClick()
        // With nothing drawn yet, undo starts disabled.
        compose.onNodeWithContentDescription("撤销").assertIsNotEnabled()
        // The swipe draws one stroke on the draft paper.
        compose.onRoot().performTouchInput { swipe(Offset(100f, 600f), Offset(300f, 800f)) }
        compose.onNodeWithContentDescription("撤销").assertIsEnabled().performClick()
        // One undo removes the only stroke, so undo turns disabled again and redo enabled.
        compose.onNodeWithContentDescription("撤销").assertIsNotEnabled()
        compose.onNodeWithContentDescription("重做").assertIsEnabled().performClick()
        compose.onNodeWithContentDescription("清空").assertIsEnabled().performClick()
        // Clearing leaves nothing to undo or redo.
        compose.onNodeWithContentDescription("撤销").assertIsNotEnabled()
        compose.onNodeWithContentDescription("重做").assertIsNotEnabled()
        compose.onNodeWithContentDescription("关闭").performClick()
        // Closing removes the draft toolbar, so its undo button leaves the tree.
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription("撤销").fetchSemanticsNodes().isEmpty() }
    }
}
