package app.account

import android.content.Context
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.isToggleable
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.network.request2.FusionManager
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.vip.VipExpireModel
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.server.StandInServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Login by phone and SMS code against the stand-in backend, the send-code rules and the login/VIP gates. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class LoginTest {
    // Effects run on the main thread, as under AndroidUiDispatcher in the app (the jobs toast after their IO calls).
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule(ComponentActivity::class.java, effectContext = Dispatchers.Main)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(HostActivityRule()).around(compose)
    private lateinit var server: StandInServer
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store get() = DataStoreManager(context)

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, server.baseUrl())
        NetworkManager.init(context)
        NetworkCache.init(context)
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
        runBlocking { store.clearUserInfo() }
        FusionManager.getInstance().clearVipStatus()
    }

    /** Waits for [condition] while the main looper (where the jobs resume) runs its queue. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun codeIsSentAndLoginStoresTheUser() {
        var loggedIn = false
        compose.setContent { LoginScreen(onLoginSuccess = { loggedIn = true }, onBack = {}) }
        compose.onNodeWithText("请输入手机号").performTextInput("138 0000-0000")
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("获取验证码").performClick()
        until { server.backend().lastVerifyCode("13800000000") != null }
        compose.onNodeWithText("60s", substring = false, useUnmergedTree = true).assertExists()
        compose.onNodeWithText("请输入验证码").performTextInput(server.backend().lastVerifyCode("13800000000")!!)
        compose.onNodeWithText("登录/注册").performClick()
        until { loggedIn }
        val user = runBlocking { store.userInfoFlow.first() }!!
        assertEquals("13800000000", user.mobile)
        assertEquals(user.id, server.backend().userForToken(user.token))
    }

    @Test
    fun sendCodeChecksPhoneAndConsentBeforeAnyRequest() {
        val countdown = mutableStateOf(0)
        val requesting = mutableStateOf(false)
        val phone = mutableStateOf("")
        val agreed = mutableStateOf(true)
        val action = SendCodeAction(context, CoroutineScope(Dispatchers.Unconfined), countdown, requesting, phone, agreed, LoginViewModel(context))
        action.invoke()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        phone.value = "1380000000"
        action.invoke()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        phone.value = "13800000000"
        agreed.value = false
        action.invoke()
        assertEquals("请同意相关协议", ShadowToast.getTextOfLatestToast())
        assertEquals(0, countdown.value)
        assertEquals(null, server.backend().lastVerifyCode("13800000000"))
    }

    @Test
    fun rejectedCodeRequestStopsTheCountdown() = runBlocking {
        val countdown = mutableStateOf(60)
        val sending = mutableStateOf(true)
        LoginCodeSender(LoginViewModel(context), context, mutableStateOf("2345678901"), countdown, sending).send()
        assertEquals(0, countdown.value)
        assertFalse(sending.value)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("获取验证码失败"))
    }

    @Test
    fun gatesNeedALoginAndAnUnexpiredVipEntry() {
        val fusion = FusionManager.getInstance()
        fusion.restoreVipStatus(compose.activity)
        assertFalse(fusion.isLogin())
        runBlocking { store.saveUserInfo(cn.garsatro.cskg.data.LoginModel("1", "13800000000", "t")) }
        assertTrue(fusion.isLogin())
        assertFalse(fusion.isVipFor("1"))
        val now = System.currentTimeMillis()
        fusion.vipExpireList.value = listOf(VipExpireModel("1", now + 60_000), VipExpireModel("2", now - 1))
        assertTrue(fusion.isVipFor("1"))
        assertFalse(fusion.isVipFor("2"))
    }
}
