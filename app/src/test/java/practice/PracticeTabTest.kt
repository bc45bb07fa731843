package practice

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.data.dataStore
import cn.garsatro.cskg.data.DataStoreManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.network.NetworkManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The start tab through MainActivity: the stand-in's menu, then a bank choice stored and sent as X-ExamBankId. */
// A tall screen, so the lazy list composes the menu below the banner and tiles.
@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class PracticeTabTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(object : ExternalResource() {
        // Settings of an earlier test are cleared before MainActivity starts: no bank stored.
        override fun before() {
            runBlocking { ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it.clear() } }
        }
    }).around(compose)

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun menuFromTheStandInAndBankChoiceChangesTheHeader() {
        // The consent dialog, where the stored consent is not taken, is agreed to first.
        if (compose.onAllNodes(hasText("同意")).fetchSemanticsNodes().isNotEmpty()) compose.onNodeWithText("同意").performClick()
        waitForText("第一节 会计概念")
        assertEquals("1", NetworkManager.shared.getAllHeaders()["X-ExamBankId"])

        compose.onNodeWithText("初级会计实务").performClick()
        compose.onNodeWithText("经济法基础").performClick()
        waitForText("第一章 总论")
        assertEquals("2", NetworkManager.shared.getAllHeaders()["X-ExamBankId"])
        assertEquals("2", runBlocking { DataStoreManager(ApplicationProvider.getApplicationContext()).selectedBankFlow.first() }?.id)
    }
}
