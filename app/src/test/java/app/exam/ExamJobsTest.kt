package app.exam

import android.content.ClipboardManager
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.material3.Text
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import app.bellabex.generate.BellaBexViewModel
import app.exam.realviewmodel.ExamResultHolder
import app.nav.DispatchLambda
import app.nav.ExamListRoute
import app.nav.PhenomenonRouteContent
import app.nav.RealExamScreenRoute
import app.nav.VipOrRefreshLambda
import app.network.request2.FusionManager
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.data.LoginModel
import cn.garsatro.cskg.data.dataStore
import androidx.datastore.preferences.core.edit
import cn.garsatro.cskg.features.practice.Bank
import cn.garsatro.cskg.features.vip.VipExpireModel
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Real exams (list, VIP gate, start), the custom exam (config, counts, generate, answer, submit) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ExamJobsTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val store by lazy { DataStoreManager(context) }
    private lateinit var nav: NavHostController

    @Before
    fun setUp() {
        val server = StandInServer.start(0)
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, server.baseUrl())
        NetworkManager.init(context)
        NetworkCache.init(context)
        FusionManager.getInstance().context = context
        runBlocking { store.saveSelectedBank(Bank("1", 1, "初级会计实务")) }
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
        FusionManager.getInstance().vipExpireList.value = emptyList()
        FusionManager.getInstance().onDismiss = null
        FusionManager.getInstance().observer = null
        ExamResultHolder.result = null
        // The settings store outlives the test in this process: leave no bank or user behind.
        runBlocking { context.dataStore.edit { it.clear() } }
    }

    /** The app's routes of this area, with the login/VIP handlers registered as RegisterHandlersCoroutine does. */
    private fun start(route: String) {
        compose.setContent {
            nav = rememberNavController()
            FusionManager.getInstance().onDismiss = DispatchLambda(nav, 0)
            FusionManager.getInstance().observer = VipOrRefreshLambda(nav, 0)
            NavHost(nav, startDestination = route) {
                composable("real_exam") { ExamListRoute(nav)(this, it) }
                composable("auto_exam") { PhenomenonRouteContent(nav)(this, it) }
                composable("auto_exam_question") { RealExamScreenRoute(nav)(this, it) }
                composable("vip") { Text("vip") }
                composable("login") { Text("login") }
                composable("report/{examLogId}") { Text("report " + it.arguments?.getString("examLogId")) }
            }
        }
    }

    private fun waitForText(text: String) = idleUntil {
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        assertTrue("condition not met in 30 s", done())
    }

    private fun route() = nav.currentBackStackEntry?.destination?.route

    @Test
    fun realExamListVipGateLeadsToVip() {
        // Logged in without VIP: the lock of a VIP exam leads to the vip route.
        runBlocking { store.saveUserInfo(LoginModel("u1", "13800000000", "t")) }
        start("real_exam")
        waitForText("2024年初级会计实务真题")
        compose.onNodeWithText("2024年初级会计实务真题").performClick()
        idleUntil { route() == "vip" }
    }

    @Test
    fun vipExamRefusedByTheServerAndAFreeExamStarts() {
        runBlocking { store.saveUserInfo(LoginModel("u1", "13800000000", "t")) }
        start("real_exam")
        waitForText("2023年初级会计实务真题")
        // VIP set by test code on the app's side only: the server still refuses; the dialog copies the contact e-mail.
        FusionManager.getInstance().vipExpireList.value = listOf(VipExpireModel("1", Long.MAX_VALUE))
        compose.onNodeWithText("2024年初级会计实务真题").performClick()
        idleUntil { compose.onAllNodes(hasText("该试卷需开通会员")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("复制联系邮箱").performClick()
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals("contact@app.example", clip?.getItemAt(0)?.text)
        compose.onNodeWithText("确定").performClick()
        waitForText("2023年初级会计实务真题")

        // A free exam opens on auto_exam_question with its questions.
        compose.onNodeWithText("2023年初级会计实务真题").performClick()
        idleUntil { route() == "auto_exam_question" }
        assertEquals(listOf("5001", "5002", "5003"), ExamResultHolder.result!!.questionList.map { it.id })
    }

    @Test
    fun customExamGenerateAnswerAndSubmit() {
        start("auto_exam")
        // Config defaults: 1 single + 1 multiple + 0 subjective, total range 1-4.
        waitForText("共 2 道 · 可选 1-4 道")
        compose.onNodeWithText("生成试卷").performScrollTo().performClick()
        idleUntil { route() == "auto_exam_question" }
        val exam = ExamResultHolder.result!!
        assertEquals(listOf("5001", "5002"), exam.questionList.map { it.id })

        idleUntil { compose.onAllNodesWithText("A").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("A")[0].performClick()
        compose.onNodeWithText("\ue606").performClick()
        waitForText("交卷")
        compose.onNodeWithText("交卷").performClick()
        idleUntil { route() == "report/{examLogId}" }
        waitForText("report " + exam.userExamLogId)
    }

    @Test
    fun countBoundsTotalsAndModes() {
        val vm = BellaBexViewModel(context)
        idleUntil { vm.uiState.value.config != null }
        vm.updateCount(1, 99)
        vm.stepCount(2, true)
        vm.updateCount(3, -5)
        assertEquals(listOf(2, 1, 0), vm.uiState.value.selection.let { listOf(it.single, it.multiple, it.subjective) })
        vm.stepCount(1, false)
        vm.stepCount(1, false)
        vm.stepCount(2, false)
        // Total 0 is outside 1-4: no request, a message instead.
        vm.startExam { throw AssertionError("generated") }
        assertEquals("总题数需在 1-4 道之间", vm.uiState.value.errorMessage)

        vm.selectMode(1)
        vm.selectMode(3)
        assertEquals(1, vm.uiState.value.selection.mode)
        vm.updateCount(3, 1)
        var generated: List<String>? = null
        vm.startExam { data -> generated = data.questionList.map { it.id } }
        idleUntil { generated != null || vm.uiState.value.errorMessage != null }
        assertEquals(null, vm.uiState.value.errorMessage)
        assertEquals(listOf("5003"), generated)
        assertEquals(false, vm.uiState.value.isGenerating)
    }
}
