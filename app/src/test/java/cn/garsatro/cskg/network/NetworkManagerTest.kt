/*
 * Tests NetworkManager against a StandInServer started on a free local port for each test, with
 * the manager aimed at it through NetworkManager.BASE_URL_PROPERTY. Each test sends requests
 * through post, execute or sendRawRequest and checks the NetResult it gets back. The tests cover
 * envelope decoding, encrypted bodies, the login token header, 401 handling through
 * AuthInterceptor, the cache fallback, and the mapping of timeouts, DNS failures, bad JSON and
 * HTTP errors to NetworkError. Any client change made with updateClient is undone inside the same
 * test. tearDown removes the server, the property and the token header, so the shared manager
 * carries no state into the next test.
 */
package cn.garsatro.cskg.network

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import cn.garsatro.cskg.data.LoginModel
import cn.garsatro.cskg.features.practice.ConfigModel
import cn.garsatro.cskg.features.vip.VipExpireListModel
import cn.garsatro.cskg.server.StandInServer
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Dns
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {
    private lateinit var server: StandInServer
    private lateinit var manager: NetworkManager

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, and baseUrl() then reports the address the
        // server actually got.
        server = StandInServer.start(0)
        // The property is set before NetworkManager.init runs and stays in place for the whole
        // test; tearDown clears it.
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, server.baseUrl())
        manager = NetworkManager.init(ApplicationProvider.getApplicationContext())
        // The cache must be initialised before cachedResponseIsServedWhenTheServerIsGone can store
        // a response and read it back.
        NetworkCache.init(ApplicationProvider.getApplicationContext())
        // What MainActivity stores: the fixed host, which the property overrides.
        manager.baseUrl = "https://api.exam-service.example/"
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
        // The token set in loginTokenOpensEndpointsThatNeedLogin stays on the manager unless it is
        // removed here, and later tests would then send it.
        manager.removeDynamicHeader("X-EM-Token")
    }

    /**
     * Builds a JSON POST by hand from the manager's URL and current headers, so tests can call
     * execute and sendRawRequest directly; the body defaults to an empty JSON object.
     */
    private fun post(path: String, body: String = "{}"): Request =
        Request.Builder().url(manager.buildRequestUrl(path))
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .apply { manager.allHeaders.forEach { (k, v) -> header(k, v) } }
            .build()

    @Test
    fun postDecodesTheEnvelopeFromTheStandIn() = runBlocking {
        val result = manager.post<ConfigModel>("/common/getInitConfig", mapOf("examBankId" to "1"))
        val config = (result as NetResult.Success).data
        // The two bank names must come back in this order.
        assertEquals(listOf("初级会计实务", "经济法基础"), config.examBankList.map { it.name })
    }

    @Test
    fun encryptedBodyIsDecrypted() = runBlocking {
        // From here on the server encrypts its responses, so execute has to decrypt the body
        // before it can decode a ConfigModel.
        server.setEncryptResponses(true)
        val result = manager.execute<ConfigModel>(post("/common/getInitConfig"), false, "", -1L, false)
        assertEquals("1.6.2", (result as NetResult.Success).data.versionCheckVO.lastVersion)
    }

    @Test
    fun loginTokenOpensEndpointsThatNeedLogin() = runBlocking {
        val mobile = "13800000000"
        // sendRawRequest returns undecoded data, so success is checked by comparing its string
        // form with "true".
        assertTrue((manager.sendRawRequest(post("/user/sendVerifyCode", """{"mobile":"$mobile"}"""), false, "", -1L, true)
            as NetResult.Success).data.toString() == "true")
        // The code the server issued for this mobile is read from its backend, because the login
        // request needs that exact code.
        val code = server.backend().lastVerifyCode(mobile)
        val login = manager.execute<LoginModel>(
            post("/user/loginByVerifyCode", """{"mobile":"$mobile","verifyCode":"$code"}"""), false, "", -1L, false
        ) as NetResult.Success
        // The VIP list request below is accepted only once X-EM-Token carries the token from this
        // login.
        manager.setDynamicHeader("X-EM-Token") { login.data.token }
        val vip = manager.execute<VipExpireListModel>(post("/user/getUserVipExpireTimeList"), false, "", -1L, false)
        assertEquals(emptyList<Any>(), (vip as NetResult.Success).data.userVipList)
    }

    @Test
    fun unauthorizedReachesTheListener() = runBlocking {
        var calls = 0
        // The listener only counts calls, so the test can check that exactly one 401 reached it.
        AuthInterceptor.setOnUnauthorizedListener { calls++ }
        // The interceptor and the listener exist only for this test; the finally block removes
        // both even when an assertion fails.
        manager.updateClient { addInterceptor(AuthInterceptor()) }
        try {
            val result = manager.execute<VipExpireListModel>(post("/user/getUserVipExpireTimeList"), false, "", -1L, false)
            // No token header is set in this test, so the server answers 401, which comes back as
            // a ServerError carrying that status.
            assertEquals(401, ((result as NetResult.Failure).error as NetworkError.ServerError).status)
            // Robolectric's main looper does not run queued work on its own; idle runs it first,
            // so a listener call posted there is counted before the check.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, calls)
        } finally {
            manager.updateClient { interceptors().removeAll { it is AuthInterceptor } }
            AuthInterceptor.clearOnUnauthorizedListener()
        }
    }

    @Test
    fun cachedResponseIsServedWhenTheServerIsGone() = runBlocking {
        // The first call succeeds against the live server and stores its response with a max age
        // of 60 000 ms.
        manager.post<ConfigModel>("/common/getInitConfig", mapOf("examBankId" to "1"), useCache = true, cacheMaxAge = 60_000L)
        // With the server gone, the next call can only succeed from the cache.
        StandInServer.stop()
        val cached = manager.post<ConfigModel>("/common/getInitConfig", mapOf("examBankId" to "1"), useCache = true)
        assertEquals(2, (cached as NetResult.Success).data.examBankList.size)
    }

    @Test
    fun errorsMapToNetworkError() = runBlocking {
        // Timeout: a socket that accepts and never answers.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            manager.updateClient { readTimeout(300, TimeUnit.MILLISECONDS) }
            val r = manager.execute<ConfigModel>(
                Request.Builder().url("http://127.0.0.1:${silent.localPort}/x").build(), false, "", -1L, false)
            // The default timeout is restored before the assertion, so a failing assert cannot
            // leave the 300 ms read timeout in place for later checks.
            manager.updateClient { readTimeout(20, TimeUnit.SECONDS) }
            assertEquals(NetworkError.Timeout, (r as NetResult.Failure).error)
        }
        // No host.
        manager.updateClient { dns(object : Dns { override fun lookup(hostname: String) = throw UnknownHostException(hostname) }) }
        // The DNS override throws UnknownHostException for every lookup, and that failure is
        // expected to map to NetworkUnavailable.
        val noHost = manager.execute<ConfigModel>(Request.Builder().url("http://cskg.invalid/x").build(), false, "", -1L, false)
        manager.updateClient { dns(Dns.SYSTEM) }
        assertEquals(NetworkError.NetworkUnavailable, (noHost as NetResult.Failure).error)
        // Bad JSON.
        val bad = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // The declared length of 8 matches the 8 bytes written, so the response arrives complete
        // but holds truncated JSON, which has to end in DecodingFailed.
        bad.createContext("/") { ex -> ex.sendResponseHeaders(200, 8); ex.responseBody.use { it.write("{\"succ\":".toByteArray()) } }
        // An HTTP error whose errMessage is null: its message is shown.
        val nullErrMessage = "{\"errMessage\":null,\"message\":\"题库不存在\"}".toByteArray()
        // A 400 response whose errMessage is null has to produce a ServerError whose text is built
        // from the status and the message field.
        bad.createContext("/e") { ex -> ex.sendResponseHeaders(400, nullErrMessage.size.toLong()); ex.responseBody.use { it.write(nullErrMessage) } }
        bad.start()
        try {
            val r = manager.execute<ConfigModel>(
                Request.Builder().url("http://127.0.0.1:${bad.address.port}/x").build(), false, "", -1L, false)
            assertEquals(NetworkError.DecodingFailed, (r as NetResult.Failure).error)
            val e = manager.execute<ConfigModel>(
                Request.Builder().url("http://127.0.0.1:${bad.address.port}/e").build(), false, "", -1L, false)
            assertEquals(NetworkError.ServerError(400, "HTTP错误(400): 题库不存在"), (e as NetResult.Failure).error)
        } finally {
            // A delay of 0 stops the server at once, and the finally block runs this whether the
            // assertions pass or fail.
            bad.stop(0)
        }
    }
}
