package app.nav

import app.exam.realviewmodel.ExamResultHolder
import app.navcore.AppNavController

class BellaBexReportRoute(
  private val target: Any,
  private val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(p1: Any) {
    when (kind) {
      0 -> {
        val navActions = target as AppNavController
        val examLogId = p1 as String
        // Leave the generated exam and the generator page behind, then open the report.
        navActions.popBackStack("auto_exam", true)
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
