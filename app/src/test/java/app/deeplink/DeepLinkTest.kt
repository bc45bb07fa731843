package app.deeplink

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Links at launch: the launch intent's link opens its screen behind the gate a tap meets. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkLaunchTest {
    private val app = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun launch(link: String) = ActivityScenario.launch<MainActivity>(
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))
    )

    private fun shows(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun launchLinkOpensItsHomeTab() {
        launch("cskg://app/home?tab=profile").use { shows("当前版本") }
    }

    @Test
    fun gatedLinkMeetsTheLoginGate() {
        launch("cskg://app/real-exam?examBankId=7").use { shows("登录/注册") }
    }
}

/** Links sent to the running app through MainActivity.onNewIntent: each kind opens its screen. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /** onNewIntent is protected: called as the system calls it, on the main thread. */
    private fun send(link: String) = compose.runOnUiThread {
        MainActivity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).apply { isAccessible = true }
            .invoke(compose.activity, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    private fun shows(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun linksOpenTheirScreens() {
        shows("练习")
        // Names with "+" and spaces reach the screens as written.
        send("cskg://app/practice?menuId=m1&title=%E7%AB%A0%E8%8A%82%201%2B2&pageSize=5")
        shows("章节 1+2")
        send("cskg://app/question?questionId=q1&title=%E9%A2%98%E7%9B%AE%20A")
        shows("题目 A")
        send("cskg://app/report?examLogId=log1")
        shows("考试报告")
        send("cskg://app/memory-card?menuId=c1&title=%E5%8D%A1%E7%89%87%201%2B1")
        shows("卡片 1+1")
        send("cskg://app/xmind?url=http%3A%2F%2F127.0.0.1%2Fa%2520b.xmind&title=%E5%AF%BC%E5%9B%BE%20A%2BB")
        shows("导图 A+B")
        send("cskg://app/vip")
        shows("同意协议并开通会员")
    }

    @Test
    fun externalLinkOpensOutsideTheApp() {
        shows("练习")
        send("http://127.0.0.1/page")
        compose.waitForIdle()
        val started = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("http://127.0.0.1/page", started.dataString)
    }

    @Test
    fun unsupportedLinkShowsTheToast() {
        shows("练习")
        send("cskg://app/unknown")
        compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("链接暂不支持", ShadowToast.getTextOfLatestToast())
    }
}
