package app.recite.ui

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.data.DataStoreManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The recite tab lists the stand-in's mind maps; one opens in the JallaTix viewer. */
@RunWith(RobolectricTestRunner::class)
class ReciteScreenTest {
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    private fun waitForText(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun listOpensAMindMapInTheViewer() {
        app.login("13700000001")
        // The practice tab stores the first bank of the config as the default; the maps are that bank's.
        compose.waitUntil(10_000) { runBlocking { DataStoreManager(compose.activity).selectedBankFlow.first() } != null }
        compose.onNodeWithText("导图").performClick()
        waitForText("会计基础导图")
        compose.onNodeWithText("会计基础导图").performClick()
        // The viewer downloads the map and shows its root's branches.
        waitForText("会计要素")
        compose.onNodeWithText("会计基础导图").assertExists()
    }
}
