package app.deeplink

import android.content.Intent
import android.net.Uri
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
import org.robolectric.shadows.ShadowToast

/** cskg://app links through MainActivity's launch intent: each kind of link opens its screen. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val app = AppRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun launch(link: String) = ActivityScenario.launch<MainActivity>(
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(Uri.parse(link))
    )

    private fun opens(link: String, text: String) = launch(link).use {
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun homeTabLink() = opens("cskg://app/home?tab=profile", "当前版本")

    @Test
    fun questionLink() = opens("cskg://app/question?questionId=q1&title=%E9%A2%98%E7%9B%AE%20A", "题目 A")

    @Test
    fun reportLink() = opens("cskg://app/report?examLogId=log1", "考试报告")

    @Test
    fun xmindLink() = opens("cskg://app/xmind?url=http%3A%2F%2F127.0.0.1%2Fa%2520b.xmind&title=%E5%AF%BC%E5%9B%BE%20A", "导图 A")

    @Test
    fun vipLink() = opens("cskg://app/vip", "同意协议并开通会员")

    /** The real-exam list needs login: the link shows the login screen, as a tap does. */
    @Test
    fun gatedLinkMeetsTheLoginGate() = opens("cskg://app/real-exam?examBankId=7", "登录/注册")

    @Test
    fun unsupportedLinkShowsTheToast() = launch("cskg://app/unknown").use {
        compose.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("链接暂不支持", ShadowToast.getTextOfLatestToast())
    }
}
