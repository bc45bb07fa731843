/*
 * Checks MainActivity's practice tiles for a logged-in VIP user. A wrong answer must reach the
 * wrong book, a favourite must reach favourites, and a submitted practice must appear in history
 * and be deletable on the server. An ExternalResource sits between AppRule and the compose rule.
 * Before the activity starts it clears the DataStore, logs a user in over the network and stores
 * bank 1. Afterwards it resets the VIP list, EmptyListDefaults and the store. practise makes the
 * user VIP and answers through QuestionViewModel, then openTile and the UI steps follow.
 */
package app.answer

import android.content.Context
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.network.request2.FusionManager
import app.network.request4.ExamAnswer
import app.network.request4.VipPaymentViewModel
import app.practice.detail.LoadQuestionsCoroutine
import app.practice.detail.PracticeMode
import app.practice.detail.QuestionViewModel
import app.practice.detail.ToggleFavoriteAction
import app.report.ui.EmptyListDefaults
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.data.LoginModel
import cn.garsatro.cskg.data.dataStore
import cn.garsatro.cskg.features.history.ExamLogItem
import cn.garsatro.cskg.features.practice.Bank
import cn.garsatro.cskg.features.practice.Detail.Question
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Answer history, wrong book and favourites through MainActivity's practice tiles, for a logged-in VIP user. */
@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class PracticeRecordsTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * AppRule comes first, because the session set-up needs its server for the verify code. The
     * set-up must finish before MainActivity starts and reads the store.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(object : ExternalResource() {
        // A user signed in on the stand-in, bank 1 chosen, before MainActivity starts.
        override fun before() = runBlocking {
            // Clearing first keeps state from an earlier test out of this login.
            context.dataStore.edit { it.clear() }
            // init returns the manager used for the two calls below.
            val manager = NetworkManager.init(context)
            val mobile = "13900000002"
            manager.post<Boolean>("/user/sendVerifyCode", mapOf("mobile" to mobile))
            val login = manager.post<LoginModel>(
                "/user/loginByVerifyCode", mapOf("mobile" to mobile, "verifyCode" to app.server.backend().lastVerifyCode(mobile))
            ) as NetResult.Success
            // Stored so MainActivity starts logged in with bank 1 chosen.
            DataStoreManager(context).saveUserInfo(login.data)
            DataStoreManager(context).saveSelectedBank(Bank("1", 1, "初级会计实务"))
        }

        override fun after() {
            // Reset so the VIP state gained in practise does not reach the next test.
            FusionManager.getInstance().vipExpireList.value = emptyList()
            // Drops the questions an opened list left there, which the tests assert on.
            EmptyListDefaults.clear()
            runBlocking { context.dataStore.edit { it.clear() } }
        }
    }).around(compose)

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /**
     * The practice tab is up; the user becomes VIP (test code only: an order paid on the stand-in, so the app's own
     * VIP refresh keeps it) and answers menu 1011 through the question view model.
     */
    private fun practise(answerWrong: Boolean): Question {
        // The first menu name shows that the practice tab has loaded bank 1.
        compose.waitUntil(10_000) { shown("第一节 会计概念") }
        // The order is created through offMain rather than on the main thread, then marked paid on
        // the backend.
        val order = app.offMain { VipPaymentViewModel().createVipOrder("801", ExamAnswer.ALIPAY) } as NetResult.Success
        app.server.backend().markOrderPaid(order.data.orderId)
        // The app's refresh asks the backend for the VIP state, and the wait ends once bank 1
        // counts as VIP.
        FusionManager.getInstance().fetchVipStatus()
        compose.waitUntil(10_000) { FusionManager.getInstance().isVipFor("1") }
        val vm = QuestionViewModel(context)
        // Loads menu 1011's questions into vm. startExercise then starts on them and their
        // materials.
        runBlocking { LoadQuestionsCoroutine(vm, PracticeMode.DO_EXERCISE, "1", "1011", 1, 10)() }
        vm.startExercise(vm.questions.value, PracticeMode.DO_EXERCISE, null, 0, null, vm.materials.value)
        // Takes the first question of type 1, whose answer decides which option is wrong.
        val single = vm.questions.value.first { it.questionType == 1 }
        // The favourite path toggles the favourite and returns without submitting.
        if (!answerWrong) return single.also { runBlocking { ToggleFavoriteAction(vm, {}, it.id, {}).toggleFavorite() } }
        // Picks B when the answer is A and A otherwise, so the choice never matches the stored
        // answer.
        vm.selectOption(single.id, 1, if (single.answer == "A") "B" else "A")
        var reportId: String? = null
        // The first callback receives the report id. The error callback fails the test.
        vm.submitExam("练习", { reportId = it }, { throw AssertionError(it) })
        val end = System.currentTimeMillis() + 10_000
        // Runs the main looper in 50 ms slices until the id arrives or 10 s pass. A timeout
        // surfaces in the later steps.
        while (reportId == null && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        return single
    }

    /** Taps a practice tile and waits until the practice tab has gone. */
    private fun openTile(tile: String) {
        compose.onNodeWithText(tile).performClick()
        // The tile's own label going away shows that the practice tab has been replaced.
        compose.waitUntil(10_000) { !shown("练习历史") }
    }

    @Test
    fun historyListsTheSubmittedPracticeAndDeletesIt() {
        practise(answerWrong = true)
        openTile("练习历史")
        compose.waitUntil(10_000) { shown("第一节 会计概念") }
        compose.onNodeWithText("编辑").performClick()
        // In edit mode, the tap selects the log instead of opening it.
        compose.onNodeWithText("第一节 会计概念").performClick()
        compose.onNodeWithText("删除").performClick()
        compose.waitUntil(10_000) { !shown("第一节 会计概念") }
        // Asks the server directly, so the delete is proven to have reached it and not only the
        // screen.
        val left = runBlocking {
            NetworkManager.shared.post<List<ExamLogItem>>(
                "/userExam/getUserExamLogList", mapOf("current" to 1, "examBankId" to "1", "pageSize" to 10, "examType" to "1"))
        }
        assertEquals(emptyList<ExamLogItem>(), (left as NetResult.Success).data)
    }

    @Test
    fun aWrongAnswerIsInTheWrongBookAndOpens() {
        val wrong = practise(answerWrong = true)
        openTile("我的错题")
        compose.waitUntil(10_000) { shown("第一节 会计概念") }
        compose.onNodeWithText("第一节 会计概念").performClick()
        // The chapter heading going away shows that the question view has opened.
        compose.waitUntil(10_000) { !shown("第一章 会计概述") }
        // The opened list holds only the wrongly answered question.
        assertEquals(listOf(wrong.id), EmptyListDefaults.questions?.map { it.id })
    }

    @Test
    fun aFavouriteIsInFavouritesAndOpens() {
        val favourite = practise(answerWrong = false)
        openTile("我的收藏")
        compose.waitUntil(10_000) { shown("第一节 会计概念") }
        compose.onNodeWithText("第一节 会计概念").performClick()
        compose.waitUntil(10_000) { !shown("第一章 会计概述") }
        // The opened list holds only the favourited question.
        assertEquals(listOf(favourite.id), EmptyListDefaults.questions?.map { it.id })
        // The list is titled by its menu's name, decoded from the route.
        compose.waitUntil(10_000) { shown("第一节 会计概念") }
    }
}
