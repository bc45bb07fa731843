package app.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.report.ui.ReportScreen

class ExamLogRoute(val navController: androidx.navigation.NavHostController) : Function4<AnimatedContentScope, androidx.navigation.NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(animatedContent: AnimatedContentScope, backStackEntry: androidx.navigation.NavBackStackEntry, composer: Composer, changed: Int) {
        if (isTraceInProgress()) {
            traceEventStart(-1704742686, changed, -1,
                "cn.garsatro.cskg.SimpleNavApp.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:797)")
        }
        // A missing examLogId becomes an empty string rather than an error, and ReportScreen gets
        // navController directly, with no remembered wrapper.
        val examLogId = (backStackEntry.j.a()?.getString("examLogId") ?: "")
        ReportScreen(navController, examLogId, null, composer, 0)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
