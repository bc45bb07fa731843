/*
 * Drives MainActivity's profile tab under Robolectric against AppRule's server. Logout and account
 * deletion must clear the stored user and FusionManager's VIP list. The update check compares the
 * installed version name with the server's. Ten taps on the version row switch the base URL and
 * log the user out. Tests needing a user call app.login() and seed the VIP list directly before
 * opening the tab. Effects run on Dispatchers.Main, so until idles the main looper while polling.
 * versionsCompareByNumericParts checks compareVersions on its own.
 */
package app.account

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.network.request2.FusionManager
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.vip.VipExpireModel
import cn.garsatro.cskg.network.NetworkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import update.dialog.compareVersions

/** The profile tab against the stand-in backend: logout, unregister, update check (and the start config's), environment switch. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class ProfileTest {
    /**
     * Reached by the tests for its server and login helper. It is applied only through the chain
     * below.
     */
    private val app = AppRule()
    // Effects run on the main thread, as under AndroidUiDispatcher in the app (the jobs toast after their IO calls).
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule(MainActivity::class.java, effectContext = Dispatchers.Main)

    /**
     * AppRule's set-up runs before the activity launches, and its teardown runs after the activity
     * closes.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A new DataStoreManager on each access, read once per check with first().
     */
    private val store get() = DataStoreManager(context)
    /**
     * The shared manager whose baseUrl the environment switch must change.
     */
    private val manager get() = NetworkManager.shared

    /** The profile tab, as a user opens it. */
    private fun openProfile() = compose.onNodeWithText("我的").performClick()

    /** Waits for [condition] while the main looper (where the jobs resume) runs its queue. */
    private fun until(condition: () -> Boolean) = compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun logoutClearsTheUserAndTheVipState() {
        app.login()
        // An expiry of Long.MAX_VALUE never lapses. An empty list afterwards can therefore only
        // come from logout.
        FusionManager.getInstance().vipExpireList.value = listOf(VipExpireModel("1", Long.MAX_VALUE))
        openProfile()
        compose.onNodeWithText("138****0000").assertExists()
        // The 登录 node leads to the screen holding 退出登录 and 注销账号.
        compose.onNodeWithText("登录").performClick()
        compose.onNodeWithText("退出登录").performClick()
        // The stored mobile is cleared asynchronously, so the UI is checked only after the flow
        // reads null.
        until { runBlocking { store.userMobileFlow.first() } == null }
        compose.onNodeWithText("登录/注册").assertExists()
        assertTrue(FusionManager.getInstance().vipExpireList.value.isEmpty())
    }

    @Test
    fun unregisterDeletesTheAccountOnTheServer() {
        val user = app.login()
        FusionManager.getInstance().vipExpireList.value = listOf(VipExpireModel("1", Long.MAX_VALUE))
        openProfile()
        compose.onNodeWithText("登录").performClick()
        compose.onNodeWithText("注销账号").performClick()
        until { runBlocking { store.userMobileFlow.first() } == null }
        // Once the account is deleted, the backend no longer knows the token.
        assertNull(app.server.backend().userForToken(user.token))
        assertEquals("我们将在 15 个工作日内完成您账户注销", ShadowToast.getTextOfLatestToast())
        assertTrue(FusionManager.getInstance().vipExpireList.value.isEmpty())
    }

    @Test
    fun updateCheckComparesWithTheInstalledVersion() {
        // Robolectric's mutable package info sets the version name the update check reads as
        // installed.
        val info = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        // With 1.6.2 installed, the check reports that no update is needed.
        info.versionName = "1.6.2"
        openProfile()
        compose.onNodeWithText("检查更新").performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast())
        // With 0.9 installed, the same press opens the update dialog instead of a toast.
        info.versionName = "0.9"
        compose.onNodeWithText("检查更新").performClick()
        until { compose.onAllNodesWithText("版本更新").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("当前已是最新版本").assertExists()
    }

    @Test
    fun aNewerVersionInTheStartConfigShowsTheUpdateDialog() {
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "0.9"
        // Recreating the activity runs its start-up again with 0.9 installed, and the start config
        // alone brings up the dialog.
        compose.activityRule.scenario.recreate()
        until { compose.onAllNodesWithText("版本更新").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("当前已是最新版本").assertExists()
        // 取消 closes the dialog, and it must not return.
        compose.onNodeWithText("取消").performClick()
        compose.onNodeWithText("版本更新").assertDoesNotExist()
    }

    @Test
    fun versionsCompareByNumericParts() {
        // Parts compare as numbers: 10 > 9, so 1.10.0 is newer than 1.9.
        assertTrue(compareVersions("1.10.0", "1.9") > 0)
        // The extra trailing zero part makes no difference.
        assertEquals(0, compareVersions("1.0", "1.0.0"))
        assertTrue(compareVersions("1.0.0", "1.6.2") < 0)
    }

    @Test
    fun tenQuickTapsOnTheVersionRowSwitchTheEnvironment() {
        app.login()
        // Removing the property and setting the default URL makes the switch start from the
        // default environment.
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
        manager.baseUrl = DataStoreManager.DEFAULT_BASE_URL
        openProfile()
        // Nine taps must not open the menu.
        repeat(9) { compose.onNodeWithText("当前版本").performClick() }
        compose.onNodeWithText("切换环境").assertDoesNotExist()
        compose.onNodeWithText("当前版本").performClick()
        // Choosing 测试环境 must both store TEST_BASE_URL and apply it to the shared manager.
        compose.onNodeWithText("测试环境").performClick()
        until { runBlocking { store.baseUrlFlow.first() } == DataStoreManager.TEST_BASE_URL }
        assertEquals(DataStoreManager.TEST_BASE_URL, manager.baseUrl)
        // Switching environment also logs the user out.
        until { runBlocking { store.userMobileFlow.first() } == null }
    }
}
