package practice

import android.content.Context
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.network.request2.FusionManager
import app.network.request4.ExamAnswer
import app.network.request4.VipPaymentViewModel
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.network.NetResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The practice tab through MainActivity: tile and menu gates, practice type, settings sheet, guide tip, update on start. */
// A tall screen, so the lazy list composes the menu below the banner and tiles.
@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class PracticeScreenTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()
    private val context: Context = ApplicationProvider.getApplicationContext()
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(object : TestWatcher() {
        // The installed version the update check compares with (the stand-in's latest is 1.6.2, as the manifest), set before MainActivity starts.
        override fun starting(description: Description) {
            shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName =
                if (description.methodName.startsWith("olderInstalledVersion")) "0.9" else "1.6.2"
        }
    }).around(compose)

    private val store get() = DataStoreManager(context)

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    private fun waitForText(text: String) = compose.waitUntil(10_000) { shown(text) }

    /** Taps [text] on the practice tab, waits for [screen], then goes back to the tab. */
    private fun opens(text: String, screen: String) {
        compose.onNodeWithText(text).performClick()
        waitForText(screen)
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        waitForText("第一节 会计概念")
    }

    @Test
    fun tilesAndMenusMeetTheLoginAndVipGates() {
        waitForText("第一节 会计概念")
        // Logged out: 历年真题 and the other tiles lead to the login screen.
        opens("历年真题", "请输入手机号")
        opens("练习历史", "请输入手机号")

        app.login()
        opens("历年真题", "2024年初级会计实务真题")
        // Logged in without VIP (the stand-in answers unpaid): VIP tiles and a VIP menu lead to the vip screen.
        opens("我的错题", "同意协议并开通会员")
        opens("第二节 会计要素", "同意协议并开通会员")

        // Paid by test code only: an order for bank 1's package marked paid on the stand-in, then the VIP list reloaded.
        val order = app.offMain { VipPaymentViewModel().createVipOrder("801", ExamAnswer.ALIPAY) } as NetResult.Success
        app.server.backend().markOrderPaid(order.data.orderId)
        FusionManager.getInstance().fetchVipStatus()
        compose.waitUntil(10_000) { FusionManager.getInstance().isVipFor("1") }
        opens("我的错题", "暂无错题")
        opens("我的收藏", "暂无收藏")
        opens("练习历史", "试卷")
    }

    @Test
    fun practiceTypeToggleReloadsTheMenuAndPersists() {
        waitForText("第一章 会计概述")
        // The installed version is the stand-in's latest: no update dialog.
        assertFalse(shown("版本更新"))
        compose.onNodeWithContentDescription("按题型刷题").performClick()
        waitForText("单选题")
        assertEquals(2, runBlocking { store.practiceTypeFlow.first() })
    }

    @Test
    fun guideTipThenSettingsSheetSavesModeAndCountWithinFiveToForty() {
        // First use: the edit guide tip shows; opening the sheet hides it for good.
        waitForText("可修改刷题方式和数量")
        compose.onNodeWithContentDescription("按钮图标").performClick()
        val prefs = context.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        assertEquals(true, prefs.getBoolean("tip_practice_edit_guide", false))
        waitForText("自定义刷题")
        compose.onNodeWithText("背题模式").performClick()
        compose.onNodeWithText("-").performClick()
        compose.onNodeWithText("5").assertExists()
        compose.onNodeWithText("-").assertIsNotEnabled()
        repeat(7) { compose.onNodeWithText("+").performClick() }
        compose.onNodeWithText("40").assertExists()
        compose.onNodeWithText("+").assertIsNotEnabled()
        compose.onNodeWithText("确定").performClick()
        compose.waitUntil(10_000) { runBlocking { store.practiceCountFlow.first() } == 40 }
        assertEquals("背题模式", runBlocking { store.practiceModeFlow.first() })
        compose.waitUntil(10_000) { !shown("自定义刷题") }
    }

    @Test
    fun olderInstalledVersionShowsTheUpdateDialogOnStart() {
        waitForText("版本更新")
        compose.onNodeWithText("当前已是最新版本").assertExists()
    }
}
