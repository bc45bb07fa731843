package app.nav

import android.util.Log
import app.exam.realviewmodel.ExamResultHolder
import app.navcore.AppNavController
import app.navcore.BackStackEntry
import app.navcore.NavActions

class BellaBexReportRoute(
  private val target: Any,
  private val kind: Int,
) : Function1<Any, Unit> {
  override fun invoke(p1: Any) {
    when (kind) {
      0 -> {
        val navActions = target as AppNavController
        val examLogId = p1 as String
        val route = "auto_exam"
        val core = navActions.core
        val backQueue = core.backQueue
        // Pop the back stack up to and including the newest entry matching the auto exam route
        val popped = if (!backQueue.isEmpty()) {
          val navigators = ArrayList<Any?>()
          // Walks from the newest entry to the oldest, so the most recent match wins.
          val iterator = backQueue.listIterator(backQueue.size)
          var found: BackStackEntry? = null
          while (iterator.hasPrevious()) {
            val entry = iterator.previous()
            val entryArgs = entry.impl.arguments()
            val destinationImpl = entry.destination.impl
            // An exact route string match counts without comparing arguments.
            val matches = if (destinationImpl.route == route) {
              true
            } else {
              val match = destinationImpl.matchRoute(route)
              val matchingArgs = match?.matchingArgs
              if (match != null && destinationImpl.destination == match.destination &&
                  entryArgs != null && matchingArgs != null) {
                // Every argument of the match must be present in the entry with an equal value
                matchingArgs.keySet().all { key ->
                  if (!entryArgs.containsKey(key)) {
                    false
                  } else {
                    val type = match.destination.argumentMap()[key]?.type
                    // An argument with no declared type on the destination counts as equal.
                    type == null || type.valueEquals(type.get(matchingArgs, key), type.get(entryArgs, key))
                  }
                }
              } else {
                false
              }
            }
            // The navigator is added before the match check, so the list covers every entry from
            // the top down to and including the match.
            navigators.add(core.navigatorProvider.getNavigator(entry.destination.navigatorName))
            if (matches) {
              found = entry
              break
            }
          }
          val destination = found?.destination
          if (destination != null) {
            core.popEntries(navigators, destination, true, false)
          } else {
            // When no entry matches, nothing is popped, but the report is still opened.
            Log.i("NavController", "Ignoring popBackStack to route $route as it was not found on the current back stack")
            false
          }
        } else {
          false
        }
        // Changes are dispatched only after a pop that succeeded.
        if (popped) {
          core.dispatchChanges()
        }
        // The held exam result is cleared before the report opens, whether or not anything was
        // popped.
        ExamResultHolder.current = null
        (navActions as NavActions).navigate("report/$examLogId")
      }
      else -> {
        // Any other kind calls target as a no-argument function and ignores p1.
        val receiver = target as Function0<kotlin.Unit>
        receiver()
      }
    }
  }
}
