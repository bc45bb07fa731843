/*
 * Checks how VipPaymentViewModel.pollPayStatus maps getPayStatus answers, using a JDK HttpServer
 * on loopback that NetworkManager reaches through the base URL property. The handler reads res on
 * each request and wraps it as data.res in a success envelope, so setting res between polls
 * changes the next answer without restarting the server. Two answers are checked: an object whose
 * status is the word "canceled", and a quoted numeric code. tearDown stops the server and clears
 * the property.
 */
package app.network.request4

import androidx.test.core.app.ApplicationProvider
import cn.garsatro.cskg.network.NetworkManager
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** getPayStatus answers mapped by VipPaymentViewModel.pollPayStatus: an object status, any case, and the numeric code. */
@RunWith(RobolectricTestRunner::class)
class PayStatusMappingTest {
    /**
     * Port 0 lets the system pick a free port; the base URL reads it back from server.address
     * after start.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private var res = ""

    @After
    fun tearDown() {
        server.stop(0)
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
    }

    @Test
    fun statusWordsAndCodesMapToResults() = runBlocking {
        server.createContext("/order/getPayStatus") { ex ->
            val body = """{"success":true,"errCode":200,"errMessage":"","data":{"res":$res}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        NetworkManager.init(ApplicationProvider.getApplicationContext())
        val vm = VipPaymentViewModel()
        res = """{"status":"canceled"}"""
        assertEquals(PayResult.CANCELLED, vm.pollPayStatus(1L))
        // A quoted number, not an object: the code "21" is expected to map to FAILED.
        res = "\"21\""
        assertEquals(PayResult.FAILED, vm.pollPayStatus(1L))
    }
}
