package app.network.request

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.jallatix.TreeLayout
import app.jallatix.XMindRepository
import app.jallatix.loadMap
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.features.vip.PayStatusModel
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The course tab through MainActivity: chapters, a lesson's practice, purchase (stays unpaid), notes, mind map and chapter picker. */
@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class CourseTest {
    private val app = AppRule()
    // Effects run on the main thread, as under AndroidUiDispatcher in the app (the pay sheet toasts after its IO calls).
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule(MainActivity::class.java, effectContext = Dispatchers.Main)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun waitFor(matcher: SemanticsMatcher) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitForText(text: String) = waitFor(hasText(text, substring = true))

    /** The course tab with its first chapter open. */
    private fun openCatalogue() {
        compose.onNodeWithText("课程").performClick()
        waitForText("第一章 会计概述")
        compose.onNodeWithText("第一章 会计概述").performClick()
        waitForText("会计要素")
    }

    @Test
    fun lessonFromTheCourseTabOpensItsPractice() {
        app.login() // the course tab needs login
        openCatalogue()
        compose.onNodeWithText("1. 会计的概念与职能").performClick()
        // The lesson's practice card (title and question count) from /resource/getCourseContent.
        val practice = hasClickAction() and hasText("1. 会计的概念与职能") and hasText("2")
        waitFor(practice)
        compose.onNode(practice).performClick()
        // The question screen with the lesson's two questions.
        waitFor(hasText("1/2"))
    }

    @Test
    fun purchaseEndsUnpaidAndTheLockStaysUntilTheServerMarksItPaid() {
        app.login("13900000009")
        openCatalogue()
        compose.onNodeWithText("2. 会计要素").performClick()
        waitForText("选择支付方式")
        // WeChat is chosen; the pay button is the sheet's first button.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasText("")
                and hasAnyAncestor(hasAnyDescendant(hasText("选择支付方式"))))[0].performClick()
        runCatching { compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); app.server.backend().orderIds().isNotEmpty() } }
        assertTrue("toast ${ShadowToast.getTextOfLatestToast()}", app.server.backend().orderIds().isNotEmpty())
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "请先安装微信" }
        val order = app.server.backend().orderIds().single()
        val status = app.offMain { NetworkManager.shared.post<PayStatusModel>("/order/getPayStatus", mapOf("id" to order)) }
        assertEquals("WAITPAY", (status as NetResult.Success).data.getUpperStatus())
        assertTrue(CourseRepository.findLessonById("6012")!!.isIdle())

        // Only this test marks the order paid; back on the course tab the lessons open with notes and mind map.
        app.server.backend().markOrderPaid(order)
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("练习").performClick()
        compose.onNodeWithText("课程").performClick()
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            CourseRepository.findLessonById("6012")?.isIdle() == false
        }
        compose.onNodeWithText("第一章 会计概述").performClick()
        waitForText("1. 会计的概念与职能")
        compose.onNodeWithText("1. 会计的概念与职能").performClick()
        waitForText("notes")
        compose.onNodeWithText("notes").performClick()
        waitForText("课程资料")
        compose.onNodeWithText("课程资料").performClick()
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.activityRule.scenario.let { s ->
                var html: String? = null
                s.onActivity { a -> html = webView(a.window.decorView)?.let { shadowOf(it).lastLoadDataWithBaseURL?.data } }
                html?.contains("核算和监督") == true
            }
        }
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForText("思维导图")
        compose.onNodeWithText("思维导图").performClick()
        // The viewer shows the root of the downloaded map; its branches start collapsed.
        waitForText("会计概述")
        // The chapter picker switches to the next lesson, loaded by /resource/getCourseContent.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        openPicker()
        compose.onNodeWithText("2. 会计要素").performClick()
        waitFor(hasClickAction() and hasText("2. 会计要素") and hasText("1"))
    }

    @Test
    fun alipayFromTheChapterPickerLeavesTheOrderUnpaidAndTheLessonLocked() {
        app.login("13900000009")
        openCatalogue()
        compose.onNodeWithText("1. 会计的概念与职能").performClick()
        openPicker()
        // A locked lesson in the picker opens the pay sheet; the Alipay stand-in pays nothing, so the app asks the server.
        compose.onNodeWithText("2. 会计要素").performClick()
        waitForText("选择支付方式")
        compose.onNodeWithText("支付宝支付").performClick()
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasText("")
                and hasAnyAncestor(hasAnyDescendant(hasText("选择支付方式"))))[0].performClick()
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "正在确认支付结果" }
        val order = app.server.backend().orderIds().single()
        val status = app.offMain { NetworkManager.shared.post<PayStatusModel>("/order/getPayStatus", mapOf("id" to order)) }
        assertEquals("WAITPAY", (status as NetResult.Success).data.getUpperStatus())
        assertTrue(CourseRepository.findLessonById("6012")!!.isIdle())
    }

    /** The lesson detail's bottom-bar button that opens the chapter picker. */
    private fun openPicker() {
        waitFor(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasText(""))
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasText(""))[0].performClick()
        waitForText("2. 会计要素")
    }

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}

/** The xmind layout rule on the shipped map: children right of their parent, in order. */
@RunWith(RobolectricTestRunner::class)
class XMindLayoutTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun xmindLayoutPlacesChildrenRightOfTheirParentInOrder() = runBlocking {
        val map = XMindRepository(ApplicationProvider.getApplicationContext()).loadMap(app.server.baseUrl() + "files/accounting-basics.xmind")
        assertEquals(listOf("会计职能", "会计要素", "会计假设"), map.root.children.map { it.title })
        assertTrue(map.root.children.all { it.collapsed })
        map.root.children.forEach { it.collapsed = false }
        TreeLayout.layoutMap(map, emptyMap(), emptyMap())
        val (a, b, c) = map.root.children
        assertTrue(a.center.x > map.root.center.x && a.center.x == b.center.x)
        assertTrue(a.center.y < b.center.y && b.center.y < c.center.y)
        assertTrue(a.children.all { it.center.x > a.center.x })
        assertEquals(8, map.root.countDescendants())
    }
}

/** Pay-status polling ends as soon as the server reports the order paid (only a test marks it). */
@RunWith(RobolectricTestRunner::class)
class PayStatusPollingTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun pollingEndsWhenTheOrderIsPaid() {
        val application = ApplicationProvider.getApplicationContext<android.app.Application>()
        NetworkManager.init(application)
        cn.garsatro.cskg.network.NetworkCache.init(application)
        val user = app.login("13900000009")
        NetworkManager.shared.setDynamicHeader("X-EM-Token") { user.token }
        val order = app.offMain {
            (CourseApi.addCourseOrder(CourseApi.getCoursePayInfo().let { (it as NetResult.Success).data!!.courseId }, 2)
                as NetResult.Success).data.orderId
        }
        app.server.backend().markOrderPaid(order)
        assertEquals(payment.PayPollResult.Success, app.offMain { CourseViewModel(application).pollPayStatus(order) })
    }
}
