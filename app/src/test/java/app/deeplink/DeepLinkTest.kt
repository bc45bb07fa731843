package app.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.data.DataStoreManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.Dispatchers

/** cskg://app links through MainActivity (launch intent, or onNewIntent to the running app): each kind opens its screen. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val app = AppRule()
    /** Effects on the main thread, as in the app: a link's route resumes there after the Room query of a memory card. */
    @OptIn(ExperimentalTestApi::class)
    private val compose = createEmptyComposeRule(effectContext = Dispatchers.Main)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun intent(link: String?) =
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(link?.let(Uri::parse))

    private fun launch(link: String?) = ActivityScenario.launch<MainActivity>(intent(link))

    private fun shows(text: String) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun opens(link: String, text: String) = launch(link).use { shows(text) }

    /**
     * A link to the running app as the system hands it over: onNewIntent (protected) on the main thread, with an intent
     * for MainActivity. ActivityScenario knows its activity by the intent (filterEquals); MainActivity takes the new
     * intent (setIntent) and clears its data, so it must name the same activity and action, or close() never sees the
     * activity end.
     */
    private fun ActivityScenario<MainActivity>.send(link: String) = onActivity {
        MainActivity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }
            .invoke(it, intent(link))
    }

    @Test
    fun homeTabLink() = opens("cskg://app/home?tab=profile", "当前版本")

    /** The course tab needs login, as a tap on it does. */
    @Test
    fun homeLinkToTheCourseTabMeetsTheLoginGate() = opens("cskg://app/home?tab=course", "登录/注册")

    @Test
    fun questionLink() = opens("cskg://app/question?questionId=q1&title=%E9%A2%98%E7%9B%AE%20A", "题目 A")

    @Test
    fun reportLink() = opens("cskg://app/report?examLogId=log1", "考试报告")

    /** A memory-card link opens its group's review session (after a Room look-up for saved progress). Group 901 is the
     *  first the stand-in plans when the memory-card tab loads. */
    @Test
    fun memoryCardLink() = launch(null).use {
        shows("练习")
        app.login()
        compose.onNodeWithText("背诵").performClick()
        shows("使用默认设置")
        compose.onNodeWithText("使用默认设置").performClick() // a new user is not set up yet
        shows("今日学习（4 张）")
        it.send("cskg://app/memory-card?menuId=901&title=%E4%BC%9A%E8%AE%A1%E8%A6%81%E7%B4%A0")
        shows("点击卡片翻到答案")
    }

    @Test
    fun xmindLink() = opens("cskg://app/xmind?url=http%3A%2F%2F127.0.0.1%2Fa%2520b.xmind&title=%E5%AF%BC%E5%9B%BE%20A", "导图 A")

    @Test
    fun vipLink() = opens("cskg://app/vip", "同意协议并开通会员")

    /** The real-exam list needs login: the link shows the login screen, as a tap does, and opens once the user logs in. */
    @Test
    fun gatedLinkMeetsTheLoginGate() = launch("cskg://app/real-exam?examBankId=1").use {
        shows("登录/注册")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("138 0000-0000")
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick) // the box lies below the small test window
        compose.onNodeWithText("获取验证码").performClick()
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); app.server.backend().lastVerifyCode("13800000000") != null }
        compose.onNodeWithText("请输入验证码").performTextInput(app.server.backend().lastVerifyCode("13800000000")!!)
        compose.onNodeWithText("登录/注册").performSemanticsAction(SemanticsActions.OnClick)
        shows("2024年初级会计实务真题")
    }

    @Test
    fun unsupportedLinkShowsTheToast() = launch("cskg://app/unknown").use {
        compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("链接暂不支持", ShadowToast.getTextOfLatestToast())
    }

    /** A link sent to the running app opens the practice questions it names. */
    @Test
    fun linkToTheRunningApp() = launch(null).use {
        // The link's questions are the selected bank's, which the practice tab stores first.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { DataStoreManager(ApplicationProvider.getApplicationContext()).selectedBankFlow.first() } != null }
        it.send("cskg://app/practice?menuId=1011&title=%E9%93%BE%E6%8E%A5%E7%BB%83%E4%B9%A0")
        shows("链接练习")
    }

    /** An http(s) link leaves the app: a VIEW intent for the browser. */
    @Test
    fun externalLinkOpensTheBrowser() = launch(null).use {
        shows("练习")
        it.send("https://127.0.0.1/page")
        compose.waitForIdle()
        val started = generateSequence { shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity }
        assertTrue(started.any { i -> i.action == Intent.ACTION_VIEW && i.dataString == "https://127.0.0.1/page" })
    }

    /** The wrong book needs VIP for its bank: a logged-in user without VIP gets the VIP page, as a tap does. */
    @Test
    fun gatedLinkMeetsTheVipGate() = launch(null).use {
        shows("练习")
        app.login()
        it.send("cskg://app/wrong?examBankId=1")
        shows("同意协议并开通会员")
    }
}
