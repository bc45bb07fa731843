/*
 * Replaces the current destination with the report for an exam log id, clearing the in-memory exam
 * result in between.
 */
package app.nav

import androidx.navigation.NavHostController
import app.exam.realviewmodel.ExamResultHolder

class ReportLogNavigator(
    val navController: NavHostController,
) : (String) -> kotlin.Unit {
    override fun invoke(p1: String) {
        val reportExamLogId = p1
        this@ReportLogNavigator.navController.popBackStack()
        // With the holder cleared, a later exam-detail entry falls back to route arguments instead
        // of reusing this result.
        ExamResultHolder.result = null
        this@ReportLogNavigator.navController.navigate(
            "report/$reportExamLogId")
    }
}
