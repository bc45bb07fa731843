/*
 * Covers start-up through MainActivity with three test classes. Each one wraps its compose rule in
 * its own AppRule. StartTest and DisagreeTest start without stored consent, so the consent screen
 * shows first. ShellTest starts with consent stored. DisagreeTest adds an outermost rule that
 * turns System.exit into a recorded status and an exception, so the JVM survives the app ending
 * itself.
 */
package cn.garsatro.cskg

import android.content.Context
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import cn.garsatro.cskg.data.DataStoreManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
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

    /**
     * A getter, so each read uses the preferences of the current test's application.
     */
    private val prefs get() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)

    @Test
    fun agreeingStoresConsentAndShowsTheShell() {
        compose.onNodeWithText("用户协议和隐私条款").assertIsDisplayed()
        compose.onNodeWithText("同意").performClick()
        compose.onNodeWithText("练习").assertIsDisplayed()
        assertTrue(prefs.getBoolean("hasAgreedToPrivacyPolicy", false))
        // Agreeing stores the same version string that AppRule writes for consented users.
        assertEquals("2026-08-26", prefs.getString("agreedPrivacyPolicyVersion", null))
    }
}

/** Disagreeing ends the process: System.exit(0), stopped here by a security manager. */
@RunWith(RobolectricTestRunner::class)
class DisagreeTest {
    /**
     * Stays null until checkExit runs; a null at the end means the app never tried to exit.
     */
    private var exitStatus: Int? = null
    private val app = AppRule(consented = false)
    private val compose = createAndroidComposeRule<MainActivity>()

    /** Installs the exit trap and takes the SecurityException it throws as the expected end. */
    private val exitTrap = TestRule { base, _ ->
        object : Statement() {
            // The manager lets every permission through except exit, which records the status and
            // throws. base.evaluate covers AppRule, the compose rule and the test. Any throwable
            // is taken as the expected end once an exit was seen, and is rethrown otherwise. The
            // manager is removed in finally, and the status must be 0.
            override fun evaluate() {
                @Suppress("DEPRECATION")
                System.setSecurityManager(object : SecurityManager() {
                    // An empty override permits every other check, which the default manager would
                    // otherwise apply.
                    override fun checkPermission(perm: Permission) {}
                    override fun checkExit(status: Int) {
                        exitStatus = status
                        // The exception unwinds System.exit inside the app, and may reach the rule
                        // wrapped in others; the catch-all below accepts any of them.
                        throw SecurityException("exit")
                    }
                })
                try {
                    base.evaluate()
                } catch (e: Throwable) {
                    if (exitStatus == null) throw e
                } finally {
                    @Suppress("DEPRECATION")
                    System.setSecurityManager(null)
                }
                assertEquals(0, exitStatus)
            }
        }
    }

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(exitTrap).around(app).around(compose)

    @Test
    fun disagreeingEndsTheApp() {
        compose.onNodeWithText("不同意").performClick()
        // waitForIdle lets the click handler run through to System.exit.
        compose.waitForIdle()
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
        // Logged out, 导图 lists the selected bank's mind maps.
        compose.waitUntil(10_000) { runBlocking { DataStoreManager(compose.activity).selectedBankFlow.first() } != null }
        compose.onNodeWithText("导图").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("会计基础导图").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("我的").performClick()
        // The profile tab shows the app version entry.
        compose.onNodeWithText("当前版本").assertExists()
    }
}
