package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

// navArgument blocks of the question routes that NavHostRoutes names and no file held.

/** question_preview's title and report's examLogId: plain string arguments, as StringArgumentSetup sets. */
internal typealias TypedNavArgument = StringArgumentSetup
internal typealias NavArgSetupExamLogId = StringArgumentSetup

/** question_preview's questionId: a string path segment. */
class NavArgumentOrParent(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
    }
}

/** question's pageSize query parameter: an Int, 0 (the stored practice count) when left out. */
class NavArgSetupPageSizeInit : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.IntType
        builder.defaultValue = 0
    }
}

/** question's examBankId query parameter: a string, "" (the selected bank) when left out. */
class NavArgumentOrEntry(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.defaultValue = ""
    }
}
