package app.network.request

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.compose.ui.test.hasText
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.robolectric.Robolectric
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.jallatix.TreeLayout
import app.jallatix.XMindRepository
import app.jallatix.loadMap
import cn.garsatro.cskg.data.LoginModel
import cn.garsatro.cskg.features.practice.Detail.QuestionData
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.server.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment.PayPollResult
import cn.garsatro.cskg.features.vip.PayStatusModel
import androidx.lifecycle.ViewModelProvider
import app.network.request4.ExamAnswer

@RunWith(RobolectricTestRunner::class)
class CourseTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var activity: ComponentActivity
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, server.baseUrl())
        NetworkManager.init(app)
        NetworkCache.init(app)
        CourseRepository.chapters = emptyList()
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
        NetworkManager.shared.removeDynamicHeader("X-EM-Token")
    }

    private fun show(content: @Composable () -> Unit) {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
    }

    private fun login(): LoginModel = runBlocking {
        val mobile = "13900000009"
        NetworkManager.shared.post<Boolean>("/user/sendVerifyCode", mapOf("mobile" to mobile))
        val login = (NetworkManager.shared.post<LoginModel>(
            "/user/loginByVerifyCode", mapOf("mobile" to mobile, "verifyCode" to server.backend().lastVerifyCode(mobile))
        ) as NetResult.Success).data
        NetworkManager.shared.setDynamicHeader("X-EM-Token") { login.token }
        login
    }

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun catalogueLoadsOnResumeAndOpensAnUnlockedLesson() {
        var opened: Pair<String, String>? = null
        show { CourseScreen(onNavigateToLesson = { id, tab -> opened = id to tab }, onOpenResource = { _, _ -> }) }
        waitForText("第一章 会计概述")
        compose.onNodeWithText("第一章 会计概述").performClick()
        waitForText("会计的概念与职能")
        compose.onNodeWithText("会计的概念与职能", substring = true).performClick()
        compose.waitForIdle()
        assertEquals("6011" to "practice", opened)
        // The locked lesson is shown as locked (IDLE) and opens nothing.
        assertTrue(CourseRepository.findLessonById("6012")!!.isIdle())
    }

    @Test
    fun lessonDetailOpensItsPractice() {
        var practice: QuestionData? = null
        show {
            CourseLessonDetailScreen("6011", "practice", {}, { _, _ -> }, { _, data -> practice = data }, { _, _ -> })
        }
        waitForText("1. 会计的概念与职能")
        compose.onNodeWithText("1. 会计的概念与职能").performClick()
        compose.waitForIdle()
        assertEquals(listOf("5001", "5002"), practice!!.questionList.map { it.id })
    }

    @Test
    fun notesRenderAsHtmlAndTheMindMapLaysOutTheShippedXmind() {
        var header by mutableStateOf("notes")
        show { CourseResourceWebViewScreen("6011", header, {}) }
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            webView()?.let { shadowOf(it).lastLoadDataWithBaseURL?.data?.contains("核算和监督") } == true
        }
        header = "mindmap"
        // The viewer shows the root of the downloaded map; its branches start collapsed.
        waitForText("会计概述")
    }

    private fun webView(view: View = activity.window.decorView): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun xmindLayoutPlacesChildrenRightOfTheirParentInOrder() = runBlocking {
        val map = XMindRepository(app).loadMap(server.baseUrl() + "files/accounting-basics.xmind")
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

    @Test
    fun purchaseEndsUnpaidAndTheLessonStaysLocked() {
        login()
        show { CourseScreen(onNavigateToLesson = { _, _ -> }, onOpenResource = { _, _ -> }) }
        waitForText("第一章 会计概述")
        val vm = ViewModelProvider(activity)[CourseViewModel::class.java]
        val payInfo = (vm.payState.value as PayState.Available).info
        // What the pay sheet runs with WeChat chosen: the order is created, no WeChat app pays it.
        runBlocking {
            startPaymentContinuation(vm, payInfo, activity, activity, {}, mutableStateOf(false), mutableStateOf(ExamAnswer.WECHAT))
        }
        val orders = server.backend().orderIds()
        assertEquals(1, orders.size)
        val status = runBlocking { NetworkManager.shared.post<PayStatusModel>("/order/getPayStatus", mapOf("id" to orders[0])) }
        assertEquals("WAITPAY", (status as NetResult.Success).data.getUpperStatus())
        runBlocking { ChapterFetcher.fetchChapters(vm) }
        assertTrue(CourseRepository.findLessonById("6012")!!.isIdle())
        // Polling ends as soon as the server reports the order paid (only this test marks it).
        server.backend().markOrderPaid(orders[0])
        assertEquals(PayPollResult.Success, runBlocking { vm.pollPayStatus(orders[0]) })
    }
}
