/*
 * Exercises memory-card review against the backend that AppRule serves, both through
 * MainActivity's "背诵" tab and by calling MemoryCardViewModel and MemoryCardDetailViewModel
 * directly. setUp logs in a user with a random phone number, and that user's id keys every
 * server-side record, stage and due time the tests read back. Direct tests build the home model
 * (openCard, then loadHome), open a session for one task with loadCards, mark cards with
 * processCurrentCard, and read the results from server.backend().memoryCards(). Progress left
 * mid-session is stored with exitAndSaveProgress and restored with resumeProgress. UI tests tap
 * through the screens, then poll ReviewApi.getEbbUserConfig until the server reflects the change.
 */
package app.network.request3

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.garsatro.cskg.features.memoryCard.EbbUserConfig
import cn.garsatro.cskg.network.NetResult
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import org.junit.rules.RuleChain
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import cn.garsatro.cskg.data.local.MemoryCardProgressRepository
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Memory cards against the stand-in backend: home, review session, resume, scheduling, settings. */
@RunWith(RobolectricTestRunner::class)
class MemoryCardTest {
    /**
     * Registered only through the chain below, not as its own rule.
     */
    private val rule = AppRule()
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule(MainActivity::class.java, effectContext = Dispatchers.Main)

    /**
     * The login in setUp runs after both rules have started, so it happens once the activity is
     * up.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(rule).around(compose)
    private val server get() = rule.server
    private lateinit var userId: String
    /**
     * The application context, used to build view models without the activity.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The suffix gives numbers 13900001000 to 13900009999; the returned id is the key for all
        // server lookups.
        userId = rule.login("1390000" + (1000..9999).random()).id
    }

    /**
     * Up to 200 polls 20 ms apart, idling the main Looper each time, then an AssertionError naming
     * the awaited condition.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    /**
     * openCard must succeed before loadHome; both are suspend calls, hence runBlocking.
     */
    private fun home(): MemoryCardViewModel = MemoryCardViewModel(app).also {
        runBlocking { assertTrue(it.openCard()); it.loadHome() }
    }

    private fun session(task: MemoryTaskItem): MemoryCardDetailViewModel = MemoryCardDetailViewModel(app).also {
        // A null task title is passed as an empty string.
        it.loadCards(task.taskStage, task.menuId, task.title ?: "")
        waitUntil("cards of ${task.menuId}") { it.remainingCards.value.isNotEmpty() }
    }

    private fun mark(vm: MemoryCardDetailViewModel, status: Int, again: Boolean = false, skip: Boolean = false) {
        vm.processCurrentCard(status, again, skip)
        // Returns once the card is handled, or once the session is complete, whichever the last
        // card produces.
        waitUntil("card processed") { !vm.isProcessingCard.value || vm.isComplete.value }
    }

    /**
     * Unlike waitUntil above, this does not idle the Looper and relies on the Compose rule's own
     * synchronisation.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun homeOpensAGroupWhoseSessionFlipsMarksAndCommits() {
        // Marks the config as set so the tab shows the study groups instead of the setup view
        // tested further down.
        rule.offMain { ReviewApi.markEbbUserConfigSet() }
        compose.onNodeWithText("背诵").performClick()
        waitForText("今日学习（4 张）")
        compose.onNodeWithText("会计要素 · 2 张").performClick()
        waitForText("已记住 0/2")
        waitForText("点击卡片翻到答案")
        compose.onNodeWithText("点击卡片翻到答案").performClick()
        waitForText("答案")
        compose.onNodeWithText("记住了").performClick()
        waitForText("已记住 1/2")
        compose.onNodeWithText("记住了").performClick()
        waitForText("本组已完成")
        // Two cards remembered yield a single server record: one commit for the group.
        assertEquals(1, server.backend().memoryCards().records(userId).size)
    }

    @Test
    fun learnGroupIsReviewedCommittedAndScheduledOnTheCurve() {
        val home = home()
        val learn = home.tasks.value.single { it.id == "learn-today" }
        assertEquals(4, learn.count)
        assertEquals(4, home.stats.value.learnCount)
        val task = learn.items.first()
        val session = session(task)
        val (first, second) = session.remainingCards.value
        // Status 1 with again=true moves the card to the end of the queue, as the next assert
        // shows.
        mark(session, 1, again = true)                 // again: back to the end of the queue
        assertEquals(listOf(second, first), session.remainingCards.value)
        mark(session, 2)
        mark(session, 3, skip = true)                  // mastered: skipped from now on
        waitUntil("commit") { server.backend().memoryCards().records(userId).isNotEmpty() }
        val cards = server.backend().memoryCards()
        // The remembered card moves to stage 1; the one skipped as mastered is stored as -1.
        assertEquals(1, cards.stageOf(userId, second))
        assertEquals(-1, cards.stageOf(userId, first))
        // The first interval puts the next due time 4 to 5 minutes ahead.
        assertTrue(cards.dueOf(userId, second) - System.currentTimeMillis() in 4 * 60_000L..5 * 60_000L)

        // After the first interval the card comes back as a stage-1 review; remembering moves it to stage 2.
        cards.now = cards.dueOf(userId, second)
        // The home model is rebuilt after the server clock moves, so the card now appears as a
        // stage-1 review.
        val review = home().tasks.value.single { it.id == "review-stage-1" }.items.single()
        val again = session(review)
        mark(again, 2)
        waitUntil("second commit") { cards.records(userId).size == 2 }
        assertEquals(2, cards.stageOf(userId, second))
        // Exact equality holds because the server clock was set explicitly; stage 2 is due 30
        // minutes later.
        assertEquals(cards.now + 30 * 60_000L, cards.dueOf(userId, second))
    }

    @Test
    fun leftSessionResumesFromRoom() {
        val task = home().tasks.value.single { it.id == "learn-today" }.items.first()
        val session = session(task)
        val (first, second) = session.remainingCards.value
        mark(session, 2)
        // Saves the half-done session before the view model is dropped.
        runBlocking { session.exitAndSaveProgress() }

        val resumed = MemoryCardDetailViewModel(app)
        // menuId is set by hand because this model never ran loadCards.
        resumed.menuId = task.menuId
        resumed.resumeProgress(task.menuId)
        waitUntil("resumed") { resumed.allCards.value.isNotEmpty() }
        assertEquals(listOf(second), resumed.remainingCards.value)
        assertEquals(listOf(first), resumed.rememberedIds.value)
        mark(resumed, 2)
        waitUntil("commit") { server.backend().memoryCards().records(userId).isNotEmpty() }
        // Committing the resumed session deletes its saved progress row.
        assertEquals(null, runBlocking { resumed.repository.getProgress(task.menuId) })
    }

    @Test
    fun dailyGoalIsRoundedAndCatalogueSaved() = runBlocking {
        val vm = MemoryCardViewModel(app)
        assertTrue(vm.openCard())
        // 12 comes back as 15 and 1000 as 200, so the goal is adjusted rather than stored as
        // given.
        assertTrue(vm.saveDailyGoal(12))
        assertEquals(15, vm.dailyGoal.value)
        assertTrue(vm.saveDailyGoal(1000))
        assertEquals(200, vm.dailyGoal.value)
        vm.loadConfig()
        val nodes = vm.selected.value
        // Three catalogue nodes; the last is deselected below.
        assertEquals(listOf("401", "4011", "4012"), nodes.map { it.id })
        assertTrue(vm.submitSelected(nodes.map { if (it.id == "4012") it.copy(isSelected = false) else it }))
        val config = (ReviewApi.getEbbUserConfig() as NetResult.Success<EbbUserConfig>).data
        assertEquals(200, config.dailyReviewLimit)
        // reciteCatalog lists the deselected id, not the kept ones.
        assertEquals("[\"4012\"]", config.reciteCatalog)
        vm.loadConfig()
        assertEquals(listOf(true, true, false), vm.selected.value.map { it.isSelected })
        // Only the kept catalogue is learned.
        assertEquals(2, vm.tasks.value.single { it.id == "learn-today" }.count)
    }

    private fun config(): EbbUserConfig =
        (rule.offMain { ReviewApi.getEbbUserConfig() } as NetResult.Success<EbbUserConfig>).data

    private fun openSettings(scrollTo: String) {
        compose.onNodeWithText("背诵").performClick()
        waitForText("记忆卡片")
        compose.onNodeWithText("设置").performClick()
        waitForText(scrollTo)
        // Scrolls so an item below the fold is composed and can be clicked.
        compose.onNodeWithText(scrollTo).performScrollTo()
    }

    @Test
    fun curveIsEditedAndSavedFromTheSettingsSheet() {
        openSettings("第 8 次复习：15天")
        // Index 7 is the eighth "编辑" button, matching the eighth review row.
        compose.onAllNodesWithText("编辑")[7].performClick()
        waitForText("编辑复习间隔")
        compose.onNode(hasSetTextAction()).performTextReplacement("20")
        compose.onNodeWithText("保存修改").performClick()
        waitForText("第 8 次复习：20天")
        // The curve is a JSON array of entries with level, hour and time; entry 8 must now hold
        // 20.
        compose.waitUntil(10_000) { config().curveConfig!!.contains("{\"level\":8,\"hour\":20,\"time\":3}") }
        // Removing the first interval renumbers the rest from 1.
        compose.onAllNodesWithText("删除")[0].performClick()
        // Deleting the first entry renumbers the list, so the entry that followed it now starts it
        // as level 1.
        compose.waitUntil(10_000) { config().curveConfig!!.startsWith("[{\"level\":1,\"hour\":30,\"time\":1}") }
        // The number of "level" occurrences is the entry count: eight before the delete, seven
        // after.
        assertEquals(7, config().curveConfig!!.split("level").size - 1)
    }

    @Test
    fun clearProgressEmptiesServerLogAndRoom() {
        // The first group is finished and committed; the second is left with one card marked and
        // its progress saved.
        val items = home().tasks.value.single { it.id == "learn-today" }.items
        val done = session(items[0])
        mark(done, 2)
        mark(done, 2)
        waitUntil("commit") { server.backend().memoryCards().records(userId).isNotEmpty() }
        val left = session(items[1])
        mark(left, 2)
        runBlocking { left.exitAndSaveProgress() }
        val repository = MemoryCardProgressRepository.getInstance(app)
        assertTrue(runBlocking { repository.getProgress(items[1].menuId) } != null)

        openSettings("清除进度")
        compose.onNodeWithText("清除进度").performClick()
        // Waits for any toast first, then checks its text, so a wrong message fails the assert
        // rather than timing out.
        waitUntil("toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(server.backend().memoryCards().records(userId).isEmpty())
        assertEquals(null, runBlocking { repository.getProgress(items[1].menuId) })
    }

    @Test
    fun userNotSetUpSeesTheSetupViewUntilTheDefaultIsChosen() {
        // A new user's config has status 1 until a default is chosen, then 0.
        assertEquals(1, config().status)
        compose.onNodeWithText("背诵").performClick()
        waitForText("设置每日学习计划")
        assertTrue(compose.onAllNodesWithText("今日学习（4 张）").fetchSemanticsNodes().isEmpty())
        compose.onNodeWithText("使用默认设置").performClick()
        compose.waitUntil(10_000) { config().status == 0 }
        waitForText("今日学习（4 张）")
        assertTrue(compose.onAllNodesWithText("设置每日学习计划").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun defaultSetupMarksTheConfigSet() {
        assertEquals(1, config().status)
        openSettings("默认设置")
        compose.onNodeWithText("默认设置").performClick()
        compose.waitUntil(10_000) { config().status == 0 }
        // The "默认设置" entry disappears once the config is set.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("默认设置").fetchSemanticsNodes().isEmpty() }
    }
}
