/*
 * Kind 0 replaces the top back stack entry with the report for the given exam log id. Any other
 * kind sets the passed DescriptorBuilder's annotations to an empty list.
 */
package app.nav

import app.descriptors.DescriptorBuilder
import app.navcore.AppNavController

class ExamReportRoute(
  private val target: Any,
  private val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(p1: Any) {
    when (kind) {
      0 -> {
        val navActions = target as AppNavController
        val examLogId = p1 as String
        navActions.popBackStack()
        navActions.navigate("report/$examLogId")
      }
      else -> {
        val builder = p1 as DescriptorBuilder
        builder.annotations = emptyList()
      }
    }
  }
}
