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
    private val rule = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(rule).around(compose)
    private val server get() = rule.server
    private lateinit var userId: String
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        userId = rule.login("1390000" + (1000..9999).random()).id
    }

    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out: $what")
    }

    private fun home(): MemoryCardViewModel = MemoryCardViewModel(app).also {
        runBlocking { assertTrue(it.openCard()); it.loadHome() }
    }

    private fun session(task: MemoryTaskItem): MemoryCardDetailViewModel = MemoryCardDetailViewModel(app).also {
        it.loadCards(task.taskStage, task.menuId, task.title ?: "")
        waitUntil("cards of ${task.menuId}") { it.remainingCards.value.isNotEmpty() }
    }

    private fun mark(vm: MemoryCardDetailViewModel, status: Int, again: Boolean = false, skip: Boolean = false) {
        vm.processCurrentCard(status, again, skip)
        waitUntil("card processed") { !vm.isProcessingCard.value || vm.isComplete.value }
    }

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun homeOpensAGroupWhoseSessionFlipsMarksAndCommits() {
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
        mark(session, 1, again = true)                 // again: back to the end of the queue
        assertEquals(listOf(second, first), session.remainingCards.value)
        mark(session, 2)
        mark(session, 3, skip = true)                  // mastered: skipped from now on
        waitUntil("commit") { server.backend().memoryCards().records(userId).isNotEmpty() }
        val cards = server.backend().memoryCards()
        assertEquals(1, cards.stageOf(userId, second))
        assertEquals(-1, cards.stageOf(userId, first))
        assertTrue(cards.dueOf(userId, second) - System.currentTimeMillis() in 4 * 60_000L..5 * 60_000L)

        // After the first interval the card comes back as a stage-1 review; remembering moves it to stage 2.
        cards.now = cards.dueOf(userId, second)
        val review = home().tasks.value.single { it.id == "review-stage-1" }.items.single()
        val again = session(review)
        mark(again, 2)
        waitUntil("second commit") { cards.records(userId).size == 2 }
        assertEquals(2, cards.stageOf(userId, second))
        assertEquals(cards.now + 30 * 60_000L, cards.dueOf(userId, second))
    }

    @Test
    fun leftSessionResumesFromRoom() {
        val task = home().tasks.value.single { it.id == "learn-today" }.items.first()
        val session = session(task)
        val (first, second) = session.remainingCards.value
        mark(session, 2)
        runBlocking { session.exitAndSaveProgress() }

        val resumed = MemoryCardDetailViewModel(app)
        resumed.menuId = task.menuId
        resumed.resumeProgress(task.menuId)
        waitUntil("resumed") { resumed.allCards.value.isNotEmpty() }
        assertEquals(listOf(second), resumed.remainingCards.value)
        assertEquals(listOf(first), resumed.rememberedIds.value)
        mark(resumed, 2)
        waitUntil("commit") { server.backend().memoryCards().records(userId).isNotEmpty() }
        assertEquals(null, runBlocking { resumed.repository.getProgress(task.menuId) })
    }

    @Test
    fun dailyGoalIsRoundedAndCatalogueSaved() = runBlocking {
        val vm = MemoryCardViewModel(app)
        assertTrue(vm.openCard())
        assertTrue(vm.saveDailyGoal(12))
        assertEquals(15, vm.dailyGoal.value)
        assertTrue(vm.saveDailyGoal(1000))
        assertEquals(200, vm.dailyGoal.value)
        vm.loadConfig()
        val nodes = vm.selected.value
        assertEquals(listOf("401", "4011", "4012"), nodes.map { it.id })
        assertTrue(vm.submitSelected(nodes.map { if (it.id == "4012") it.copy(isSelected = false) else it }))
        val config = (ReviewApi.getEbbUserConfig() as NetResult.Success<EbbUserConfig>).data
        assertEquals(200, config.dailyReviewLimit)
        assertEquals("[\"4012\"]", config.reciteCatalog)
        vm.loadConfig()
        assertEquals(listOf(true, true, false), vm.selected.value.map { it.isSelected })
        // Only the kept catalogue is learned.
        assertEquals(2, vm.tasks.value.single { it.id == "learn-today" }.count)
    }
}
