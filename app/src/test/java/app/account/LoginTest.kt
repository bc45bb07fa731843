/*
 * Drives MainActivity under Robolectric through the phone-and-SMS-code login form against the
 * backend held by AppRule's server, and checks where each entry point lands once the user is in.
 * Each UI test enters from a tab, the VIP banner or a gated tab, runs logInThroughTheForm, then
 * polls a screen text with until, which idles the main looper because the send-code and login jobs
 * resume there. The last two tests call LoginCodeSender and FusionManager directly, without the
 * form.
 */
package app.account

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.network.request2.FusionManager
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.vip.VipExpireModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Login by phone and SMS code in the running app against the stand-in backend, the form's checks and the login/VIP gates. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class LoginTest {
    /**
     * Held as a plain field so the tests can reach its server and its login helper. It takes
     * effect only through the chain below.
     */
    private val app = AppRule()
    // Effects run on the main thread, as under AndroidUiDispatcher in the app (the jobs toast after their IO calls).
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule(MainActivity::class.java, effectContext = Dispatchers.Main)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The getter builds a new DataStoreManager on each access. The tests only read its flows once
     * with first().
     */
    private val store get() = DataStoreManager(context)
    /**
     * The phone box is the first node that accepts text. The code box is reached by its
     * placeholder text instead.
     */
    private val phoneField get() = compose.onAllNodes(hasSetTextAction())[0]

    /** Waits for [condition] while the main looper (where the jobs resume) runs its queue. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    /** Fills in the login form as a user does: phone, consent, send code (60 s countdown), code, log in. */
    private fun logInThroughTheForm() {
        // Spaces and a dash are typed, yet the backend is later asked for the code of 13800000000.
        // So the form must reduce the input to its 11 digits before sending.
        phoneField.performTextInput("138 0000-0000")
        // This is the consent box. Without the tick, the send-code press stops at the consent
        // toast.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("获取验证码").performClick()
        // The code request is asynchronous. A stored code for the number shows the request reached
        // the server, and only then is the countdown label checked.
        until { app.server.backend().lastVerifyCode("13800000000") != null }
        // The exact match on the unmerged tree means the label reads 60s. That shows the countdown
        // has started and has not yet ticked.
        compose.onNodeWithText("60s", substring = false, useUnmergedTree = true).assertExists()
        // The code is read back from the backend, so the test types whatever code the server
        // issued.
        compose.onNodeWithText("请输入验证码").performTextInput(app.server.backend().lastVerifyCode("13800000000")!!)
        // Callers wait for the screen that follows with until.
        compose.onNodeWithText("登录/注册").performClick()
    }

    /**
     * Counts the matching nodes instead of asserting. This neither throws on zero matches nor on
     * several, so it works inside wait conditions and assertFalse.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun loginFromTheVipBannerStoresTheUserAndOpensTheVipPage() {
        compose.onNodeWithText("我的").performClick()
        // Pressed while logged out, the banner shows the login first and keeps the VIP page
        // pending behind it.
        compose.onNodeWithText("开通会员").performClick()
        logInThroughTheForm()
        until { shown("同意协议并开通会员") }
        // The `!!` fails the test if login left the store empty.
        val user = runBlocking { store.userInfoFlow.first() }!!
        assertEquals("13800000000", user.mobile)
        // The stored token resolves to the same user id on the backend, so the app kept the token
        // the server issued.
        assertEquals(user.id, app.server.backend().userForToken(user.token))
    }

    @Test
    fun closingTheLoginDropsThePendingVipPage() {
        compose.onNodeWithText("我的").performClick()
        compose.onNodeWithText("开通会员").performClick()
        // Closing the form must drop the pending VIP page. A later login from the profile's own
        // button then lands on the profile.
        compose.onNodeWithContentDescription("关闭").performClick()
        compose.onNodeWithText("登录/注册").performClick()
        logInThroughTheForm()
        // This is the masked mobile: the first three and last four digits of 13800000000.
        until { shown("138****0000") }
        assertFalse(shown("同意协议并开通会员"))
    }

    @Test
    fun memoryCardTabAsksForLoginAndOpensAfterIt() {
        // The memory-card tab is gated, so pressing it shows the login screen instead of the tab.
        compose.onNodeWithText("背诵").performClick()
        compose.onNodeWithText("登录/注册").assertExists()
        logInThroughTheForm()
        until { shown("设置每日学习计划") }
        // The countdown ends with the login screen: no failed code request is reported.
        assertFalse(ShadowToast.getTextOfLatestToast().orEmpty().startsWith("获取验证码失败"))
    }

    @Test
    fun closingTheLoginOfAGatedTabShowsThePreviousTab() {
        // Opening the profile first gives a previous tab to fall back on. The version row proves
        // the profile is showing again.
        compose.onNodeWithText("我的").performClick()
        compose.onNodeWithText("背诵").performClick()
        compose.onNodeWithContentDescription("关闭").performClick()
        compose.onNodeWithText("当前版本").assertExists()
        compose.onNodeWithText("登录/注册").performClick()
        logInThroughTheForm()
        until { shown("138****0000") }
        // After a login from the profile, the memory-card tab must not open, so the gated tab was
        // dropped rather than kept pending.
        assertFalse(shown("设置每日学习计划"))
    }

    @Test
    fun sendCodeChecksPhoneAndConsentBeforeAnyRequest() {
        compose.onNodeWithText("我的").performClick()
        compose.onNodeWithText("登录/注册").performClick()
        // With an empty phone, the first check fails.
        compose.onNodeWithText("获取验证码").performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // Ten digits fail the number check.
        phoneField.performTextInput("1380000000")
        compose.onNodeWithText("获取验证码").performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        // performTextInput appends, making 13800000000. The next check to fail is consent, since
        // the box was never ticked.
        phoneField.performTextInput("0")
        compose.onNodeWithText("获取验证码").performClick()
        assertEquals("请同意相关协议", ShadowToast.getTextOfLatestToast())
        // No code is stored for the number, so none of the three presses reached the backend.
        assertEquals(null, app.server.backend().lastVerifyCode("13800000000"))
    }

    @Test
    fun rejectedCodeRequestStopsTheCountdown() = runBlocking {
        val countdown = mutableStateOf(60)
        val sending = mutableStateOf(true)
        // Starts from the state after a press: countdown at 60 and sending on. The number goes
        // straight to send() with no form checks, and after the failed request send() must reset
        // both and toast.
        LoginCodeSender(LoginViewModel(context), context, mutableStateOf("2345678901"), countdown, sending).send()
        assertEquals(0, countdown.value)
        assertFalse(sending.value)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取验证码失败"))
    }

    @Test
    fun gatesNeedALoginAndAnUnexpiredVipEntry() {
        val fusion = FusionManager.getInstance()
        assertFalse(fusion.isLogin())
        app.login()
        assertTrue(fusion.isLogin())
        // A logged-in user with an empty expiry list is not VIP.
        assertFalse(fusion.isVipFor("1"))
        val now = System.currentTimeMillis()
        // Entry 1 expires a minute from now and entry 2 expired a millisecond ago. Only bank 1
        // counts as VIP.
        fusion.vipExpireList.value = listOf(VipExpireModel("1", now + 60_000), VipExpireModel("2", now - 1))
        assertTrue(fusion.isVipFor("1"))
        assertFalse(fusion.isVipFor("2"))
    }
}
