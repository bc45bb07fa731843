package cn.garsatro.cskg

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.Permission

/** Start-up through MainActivity: consent screen, agree, disagree, and the main shell's tabs. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = AppRule(consented = false)
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private val prefs get() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)

    @Test
    fun agreeingStoresConsentAndShowsTheShell() {
        compose.onNodeWithText("用户协议和隐私条款").assertIsDisplayed()
        compose.onNodeWithText("同意").performClick()
        compose.onNodeWithText("练习").assertIsDisplayed()
        assertTrue(prefs.getBoolean("hasAgreedToPrivacyPolicy", false))
        assertEquals("2026-08-26", prefs.getString("agreedPrivacyPolicyVersion", null))
    }

    @Test
    fun disagreeingEndsTheApp() {
        var exitStatus: Int? = null
        @Suppress("DEPRECATION")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit")
            }
        })
        try {
            runCatching { compose.onNodeWithText("不同意").performClick() }
        } finally {
            @Suppress("DEPRECATION")
            System.setSecurityManager(null)
        }
        assertEquals(0, exitStatus)
        assertTrue(!prefs.getBoolean("hasAgreedToPrivacyPolicy", false))
    }
}

/** With consent stored, the shell shows at once and its tabs switch the screen. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    @Test
    fun shellShowsAtOnceAndTabsSwitch() {
        compose.onNodeWithText("练习").assertIsDisplayed()
        compose.onNodeWithText("我的").performClick()
        compose.onNodeWithText("当前版本").assertExists()
    }
}
