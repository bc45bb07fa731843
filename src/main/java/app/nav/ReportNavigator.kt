/*
 * Pops the current destination, then navigates to report/<id>, so going back from the report skips
 * the caller. The id is inserted unencoded.
 */
package app.nav

import androidx.navigation.NavHostController

class ReportNavigator(
    val navController: NavHostController,
) : (String) -> kotlin.Unit {
    override fun invoke(p1: String) {
        val reportExamLogId = p1
        this@ReportNavigator.navController.popBackStack()
        this@ReportNavigator.navController.navigate("report/$reportExamLogId")
    }
}
