/*
 * Drives MainActivity as a logged-in user against the StandInServer that AppRule starts. One test
 * walks the UI from the profile tab to a WeChat purchase that cannot complete. Two others create
 * an order directly and run pollPaymentStatus on the main dispatcher, with the order left unpaid
 * or marked paid on the backend. Each test then checks the toast, the order count, the closed flag
 * and FusionManager's VIP state.
 */
package app.network.request4

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import org.junit.rules.RuleChain
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.network.request2.FusionManager
import cn.garsatro.cskg.network.NetResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The VIP screen against the stand-in server, reached from the profile tab by a logged-in user. */
@RunWith(RobolectricTestRunner::class)
class VipScreenTest {
    private val app = AppRule()
    // Effects run on the main thread, as under AndroidUiDispatcher in the app (the payment toasts after its IO calls).
    @OptIn(ExperimentalTestApi::class)
    private val compose = createAndroidComposeRule(MainActivity::class.java, effectContext = Dispatchers.Main)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)
    /**
     * A getter, because AppRule.server is lateinit and is assigned only in its before().
     */
    private val server get() = app.server
    /**
     * Set by the first callback given to pollPaymentStatus; the tests expect it true after a paid
     * order and false after an unpaid one.
     */
    private var closed = false

    @Before
    fun setUp() {
        app.login("13900000001")
    }

    @Test
    fun pricesListedAndAPurchaseEndsUnpaid() {
        compose.onNodeWithText("我的").performClick()
        compose.onNodeWithText("开通会员").performClick()
        // The package names come from the server asynchronously, so the checks wait for one of
        // them to appear.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("半年卡")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("初级会计").assertExists()
        compose.onNodeWithText("年卡").assertExists()
        compose.onNodeWithText("有效期6月").assertExists()
        // onNode needs exactly one match, so the agreement toggle must be the only toggleable node
        // on the page.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        compose.onNodeWithText("同意协议并开通会员").performScrollTo().performClick()
        compose.onNodeWithText("确认支付 98").performClick() // WeChat, the preset method
        // The looper is idled inside the wait so that a toast posted after the IO calls is
        // actually delivered.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() != null }
        // The WeChat OpenSDK finds no WeChat app: the payment fails, nothing is paid and the VIP page stays.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        // The order is still created on the backend even though the payment never starts.
        assertEquals(1, server.backend().orderIds().size)
        compose.onNodeWithText("同意协议并开通会员").assertExists()
        assertFalse(FusionManager.getInstance().isVipFor("1"))
    }

    /** Creates an order for the first package and polls its status on the main thread, as the screen does. */
    private fun orderAndPoll(markPaid: Boolean): PayResult? {
        val activity = compose.activity
        val vm = VipPaymentViewModel()
        // The suspend call runs on the test thread; the cast throws if order creation did not
        // succeed.
        val order = runBlocking { vm.createVipOrder("801", ExamAnswer.ALIPAY) } as NetResult.Success
        // The order is marked paid before polling starts, so the very first status check can
        // already see it as paid.
        if (markPaid) server.backend().markOrderPaid(order.data.orderId)
        var result: PayResult? = null
        // Main is Robolectric's main looper, so this job advances only when the loop below idles
        // it.
        val job = CoroutineScope(Dispatchers.Main).launch {
            pollPaymentStatus(vm, order.data.orderId, activity, { closed = true }, {})
            // A second poll after pollPaymentStatus returns gives the status the test asserts.
            result = vm.pollPayStatus(order.data.orderId)
        }
        // Up to 5000 rounds, each sleeping 2 ms of real time and advancing looper time by 100 ms.
        // That is about 10 s real and 500 s of looper time for the poll's delays, so a timeout can
        // be reached. The result stays null if the job never completes.
        repeat(5_000) {
            if (job.isCompleted) return result
            Thread.sleep(2)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        return result
    }

    @Test
    fun unpaidOrderPollTimesOutAsPending() {
        assertEquals(PayResult.PENDING, orderAndPoll(markPaid = false))
        // An unpaid order ends the poll with this "confirming" toast instead of closing the
        // screen.
        assertEquals("支付结果确认中，请稍后查看会员状态", ShadowToast.getTextOfLatestToast())
        assertFalse(closed)
        assertFalse(FusionManager.getInstance().isVipFor("1"))
    }

    @Test
    fun orderMarkedPaidRefreshesVipStatus() {
        assertEquals(PayResult.SUCCESS, orderAndPoll(markPaid = true))
        assertTrue(closed)
        assertTrue(FusionManager.getInstance().isVipFor("1"))
    }
}
