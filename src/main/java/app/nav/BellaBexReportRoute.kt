package app.nav

import app.exam.realviewmodel.ExamResultHolder
import androidx.navigation.NavHostController

class BellaBexReportRoute(
  private val target: Any,
  private val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(p1: Any) {
    when (kind) {
      0 -> {
        val navActions = target as NavHostController
        val examLogId = p1 as String
        val route = "auto_exam"
        // Pop the back stack up to and including the newest auto exam entry; when none matches,
        // nothing is popped, but the report is still opened.
        navActions.popBackStack(route, true)
        // The held exam result is cleared before the report opens, whether or not anything was
        // popped.
        ExamResultHolder.result = null
        navActions.navigate("report/$examLogId")
      }
      else -> {
        // Any other kind calls target as a no-argument function and ignores p1.
        val receiver = target as Function0<kotlin.Unit>
        receiver()
      }
    }
  }
}
