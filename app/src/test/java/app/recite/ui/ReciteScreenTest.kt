package app.recite.ui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import cn.garsatro.cskg.data.LoginModel
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.server.StandInServer
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The recite tab lists the stand-in's mind maps; one opens in the JallaTix viewer. */
@RunWith(RobolectricTestRunner::class)
class ReciteScreenTest {
    @get:Rule
    val compose = createComposeRule()
    private lateinit var server: StandInServer

    @Before
    fun setUp() = runBlocking {
        server = StandInServer.start(0)
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, server.baseUrl())
        val manager = NetworkManager.init(ApplicationProvider.getApplicationContext())
        NetworkCache.init(ApplicationProvider.getApplicationContext())
        val mobile = "13700000001"
        manager.sendRawRequest(post("/user/sendVerifyCode", """{"mobile":"$mobile"}"""), false, "", -1L, true)
        val code = server.backend().lastVerifyCode(mobile)
        val login = manager.execute<LoginModel>(
            post("/user/loginByVerifyCode", """{"mobile":"$mobile","verifyCode":"$code"}"""), false, "", -1L, false
        ) as NetResult.Success
        manager.setDynamicHeader("X-EM-Token") { login.data.token }
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
        NetworkManager.shared.removeDynamicHeader("X-EM-Token")
    }

    private fun post(path: String, body: String): Request =
        Request.Builder().url(NetworkManager.shared.buildRequestUrl(path))
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaType())).build()

    @Test
    fun listOpensAMindMap() {
        var opened: Pair<String, String>? = null
        compose.setContent { reciteScreen(onCardDetail = { url, name -> opened = url to name }, userProfileState = null) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("综合导图").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("综合导图").performClick()
        assertEquals(server.baseUrl() + "files/accounting-basics.xmind" to "综合导图", opened)
    }

    @Test
    fun viewerShowsTheMap() {
        val url = server.baseUrl() + "files/accounting-basics.xmind"
        compose.setContent { ReciteXMindScreen(startUrl = url, title = "综合导图", onBack = {}) }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("会计要素").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("综合导图").assertExists()
    }
}
