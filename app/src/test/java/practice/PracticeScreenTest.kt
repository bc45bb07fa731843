package practice

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.network.request2.FusionManager
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.data.LoginModel
import cn.garsatro.cskg.features.vip.VipExpireModel
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.server.StandInServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The practice tab against the stand-in backend: tree, tiles and their gates, type, bank, settings. */
@RunWith(RobolectricTestRunner::class)
class PracticeScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val store by lazy { DataStoreManager(ApplicationProvider.getApplicationContext()) }
    private val opened = mutableListOf<String>()

    @Before
    fun setUp() {
        val server = StandInServer.start(0)
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, server.baseUrl())
        NetworkManager.init(ApplicationProvider.getApplicationContext())
        FusionManager.getInstance().context = ApplicationProvider.getApplicationContext()
        compose.setContent {
            PracticeScreen(
                onQuestionClick = { id, type, name -> opened += "question/$id/$type/$name" },
                onLearningPlanClick = { opened += "real_exam" },
                onSmartPracticeClick = { opened += "wrong_question" },
                onSectionExamClick = { opened += "collect" },
                onWrongQuestionClick = { opened += "history" },
                onBellaBexClick = { opened += "auto_exam" },
                onVectorPracticeClick = { opened += it }
            )
        }
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
        FusionManager.getInstance().vipExpireList.value = emptyList()
    }

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String): List<String> {
        opened.clear()
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
        return opened.toList()
    }

    @Test
    fun menuFromTheStandInWithLoginAndVipGates() {
        // No bank stored: the first bank of the config (no "301" in the seed) becomes the default.
        waitForText("第一节 会计概念")
        assertEquals("1", runBlocking { store.selectedBankFlow.first() }?.id)

        // Logged out, neither a leaf nor 历年真题 opens anything.
        assertEquals(emptyList<String>(), click("第一节 会计概念"))
        assertEquals(emptyList<String>(), click("历年真题"))

        runBlocking { store.saveUserInfo(LoginModel("u1", "13800000000", "t")) }
        assertEquals(listOf("question/1011/0/第一节 会计概念"), click("第一节 会计概念"))
        assertEquals(listOf("real_exam"), click("历年真题"))
        // A VIP leaf and the VIP tiles need a VIP bank.
        assertEquals(emptyList<String>(), click("第二节 会计要素"))
        assertEquals(emptyList<String>(), click("我的错题"))

        // Set paid by test code only.
        FusionManager.getInstance().vipExpireList.value = listOf(VipExpireModel("1", Long.MAX_VALUE))
        assertEquals(listOf("question/1012/0/第二节 会计要素"), click("第二节 会计要素"))
        assertEquals(listOf("wrong_question"), click("我的错题"))
        assertEquals(listOf("collect"), click("我的收藏"))
        assertEquals(listOf("history"), click("练习历史"))
    }

    @Test
    fun typeToggleAndBankChoicePersistAndReload() {
        waitForText("第一章 会计概述")
        compose.onNodeWithContentDescription("按题型刷题").performClick()
        waitForText("单选题")
        assertEquals(2, runBlocking { store.practiceTypeFlow.first() })

        compose.onNodeWithText("初级会计实务").performClick()
        compose.onNodeWithText("经济法基础").performClick()
        compose.waitUntil(10_000) { runBlocking { store.selectedBankFlow.first() }?.id == "2" }
        // Bank 2 has no menus of type 2: the reload for it empties the tree.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("单选题")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithContentDescription("按知识点刷题").performClick()
        waitForText("第一章 总论")
    }

    @Test
    fun settingsSheetSavesModeAndCountWithinFiveToForty() {
        waitForText("第一章 会计概述")
        compose.onNodeWithContentDescription("按钮图标").performClick()
        waitForText("自定义刷题")
        compose.onNodeWithText("背题模式").performClick()
        repeat(7) { compose.onNodeWithText("+").performClick() }
        compose.onNodeWithText("40").assertExists()
        compose.onNodeWithText("+").assertIsNotEnabled()
        compose.onNodeWithText("确定").performClick()
        compose.waitUntil(10_000) { runBlocking { store.practiceCountFlow.first() } == 40 }
        assertEquals("背题模式", runBlocking { store.practiceModeFlow.first() })
        assertNull(opened.firstOrNull())
    }
}
