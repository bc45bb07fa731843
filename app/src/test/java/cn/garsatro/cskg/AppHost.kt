package cn.garsatro.cskg

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app in its host, as README says: the stand-in backend on loopback and MainActivity under
 * Robolectric, then prints what the screen shows (the Compose semantics tree). Not a test (surefire's
 * default pattern skips it); run it with -Dtest=AppHost. -Dcskg.link=cskg://app/... opens a link,
 * -Dcskg.consent=true starts as a user who agreed to the privacy policy earlier.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @get:Rule
    val app = AppRule(consented = System.getProperty("cskg.consent") == "true")

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun run() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        System.getProperty("cskg.link")?.takeIf { it.isNotBlank() }?.let {
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(it)
        }
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.waitForIdle()
            val roots = compose.onAllNodes(isRoot(), useUnmergedTree = true)
            for (i in roots.fetchSemanticsNodes().indices) {
                println(roots[i].printToString())
            }
        }
    }
}
