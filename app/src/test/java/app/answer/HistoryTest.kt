/*
 * Exercises UserAnswerViewModel without UI against a StandInServer: paging of practice logs, the
 * paper mode and deletion through ViewActionHandler. setUp points NetworkManager at the server
 * through the base-URL system property and logs a user in with the SMS-code flow. It then sends
 * the token as a dynamic header and records thirteen exam logs. tearDown stops the server, clears
 * the property and removes the header, so no test inherits them. The view model's jobs resume on
 * the main looper, which waitFor idles between polls.
 */
package app.answer

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import agreement.ViewActionHandler
import cn.garsatro.cskg.data.LoginModel
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.server.StandInServer
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    /**
     * A new server is started in every setUp and stopped in tearDown.
     */
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        // Set ahead of NetworkManager.init, so the manager created there uses this server's
        // address.
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, server.baseUrl())
        NetworkManager.init(app)
        NetworkCache.init(app)
        val backend = server.backend()
        val mobile = "13900000001"
        val login = runBlocking {
            // Sends a code and logs in with the one the backend stored. The cast fails setup if
            // login does not succeed.
            NetworkManager.shared.post<Boolean>("/user/sendVerifyCode", mapOf("mobile" to mobile))
            (NetworkManager.shared.post<LoginModel>(
                "/user/loginByVerifyCode", mapOf("mobile" to mobile, "verifyCode" to backend.lastVerifyCode(mobile))
            ) as NetResult.Success).data
        }
        // Every later request carries this user's token. Without it, the logs recorded below would
        // not be this user's.
        NetworkManager.shared.setDynamicHeader("X-EM-Token") { login.token }
        // Logs as the exam endpoints store them: 12 practice logs and one paper of this user.
        for (i in 1..13) {
            backend.recordExamLog(JsonObject().apply {
                // These fields are present but empty.
                listOf("beginTime", "costTime", "createTime", "endTime", "examId", "extraInfo").forEach { addProperty(it, "") }
                addProperty("id", "log$i"); addProperty("userId", login.id); addProperty("examBankId", "301")
                addProperty("examName", "练习$i"); addProperty("examStatus", 2); addProperty("examType", if (i == 13) 2 else 1)
                addProperty("hardScore", 0); addProperty("isDel", 0); addProperty("rightNum", 1); addProperty("score", 1)
                addProperty("unAnswerNum", 0); addProperty("wrongNum", 0)
            })
        }
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
        NetworkManager.shared.removeDynamicHeader("X-EM-Token")
    }

    private fun waitFor(what: () -> Boolean) {
        // Polls for up to 10 s, idling the main looper and sleeping 20 ms between checks. On
        // timeout it returns without failing, so the assertion after it reports the mismatch.
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun loadsPagesAndDeletesSelected() {
        val vm = UserAnswerViewModel(app)
        vm.loadAnswers(true)
        waitFor { vm.pageState.value.isNotEmpty() }
        // Page 1 holds ten practice logs, newest first (log12 down to log3). The paper log13 is
        // left out.
        assertEquals((12 downTo 3).map { "log$it" }, vm.pageState.value.map { it.id })
        // Index 2 with false appends page 2, whose two remaining logs follow the first ten.
        vm.currentIndex.value = 2
        vm.loadAnswers(false)
        waitFor { vm.pageState.value.size > 10 }
        assertEquals(listOf("log2", "log1"), vm.pageState.value.drop(10).map { it.id })

        vm.mode.value = 2
        vm.runSelectedTask()
        waitFor { vm.answerState.value.isNotEmpty() }
        // Mode 2 lists the papers only.
        assertEquals(listOf("log13"), vm.answerState.value.map { it.id })

        vm.mode.value = 1
        vm.filter.value = setOf("log12", "log1")
        // Deletes the logs named in filter: log12 and log1.
        ViewActionHandler(1, vm, app).invoke()
        // Success or failure ends in a toast (AutoExamViewModel / SurfaceOrToastLambda).
        waitFor { ShadowToast.shownToastCount() > 0 }
        // Deleted on the server: page 1 loaded again comes without them.
        vm.loadAnswers(true)
        waitFor { vm.pageState.value.size == 10 }
        // With both gone, page 1 now runs from log11 down to log2.
        assertEquals((11 downTo 2).map { "log$it" }, vm.pageState.value.map { it.id })
    }
}
