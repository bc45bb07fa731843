/*
 * Kind 0 takes the argument as an exam log id: it pops the top entry, resets ExamQuestions, then
 * opens that report. Any other kind hands the id to the wrapped callback.
 */
package app.nav

import app.answer.ExamQuestions
import app.navcore.AppNavController

class ExamQuestionRoute(
  private val target: Any,
  private val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(p1: Any) {
    when (kind) {
      0 -> {
        val navActions = target as AppNavController
        val examLogId = p1 as String
        navActions.popBackStack()
        ExamQuestions.reset()
        navActions.navigate("report/$examLogId")
      }
      else -> {
        val receiver = target as Function1<String, kotlin.Unit>
        val examLogId = p1 as String
        receiver(examLogId)
      }
    }
  }
}
