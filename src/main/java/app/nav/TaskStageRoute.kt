package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.actions.PlayerPreparedListener
import app.network.request3.MemoryCardDetailScreen
import java.net.URLDecoder

class TaskStageRoute(val navController: androidx.navigation.NavHostController) : Function4<AnimatedContentScope, androidx.navigation.NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(animatedContent: AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry, composer: Composer, changed: Int) {
        val entryState = backStackEntry.j
        if (isTraceInProgress()) {
            traceEventStart(1085384708, changed, -1,
                "cn.garsatro.cskg.SimpleNavApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:1009)")
        }
        val menuId = (entryState.a()?.getString("menuId") ?: "")
        val title = (entryState.a()?.getString("menuName") ?: "")
        // The fallbacks apply only when a() returns null; otherwise getBoolean and getInt decide
        // the value for a missing key.
        val isResuming = (entryState.a()?.getBoolean("isResuming") ?: false)
        val taskStage = (entryState.a()?.getInt("taskStage") ?: 0)
        // MemoryCardDetailNavigator encodes menuName with URLEncoder, and decoding reverses it,
        // e.g. "A B" to "A+B" and back to "A B". Only menuName is decoded.
        val menuName = URLDecoder.decode(title, "UTF-8")
        composer.startReplaceGroup(926284311)
        val navController = this.navController
        val navControllerChanged = composer.changedInstance(navController)
        var onRate = composer.rememberedValue()
        // onRate is rebuilt only for a new navController instance.
        if (navControllerChanged || onRate === Composer.Empty) {
            onRate = PlayerPreparedListener(navController, 1)
            composer.updateRememberedValue(onRate)
        }
        composer.endReplaceGroup()
        MemoryCardDetailScreen(menuId, menuName, isResuming, taskStage, onRate as () -> Unit, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
