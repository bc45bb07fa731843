/*
 * Depending on variant, either types a navigation argument as String with an empty default (0) or
 * returns an ExamLogItem's id.
 */
package app.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import cn.garsatro.cskg.features.history.ExamLogItem

@Suppress("UNCHECKED_CAST")
class ExamLogItemSelector<R>(
    val variant: Int,
) : (Any?) -> R {
    override fun invoke(p1: Any?): R {
        // The result is cast to R unchecked, so R must match the branch's type: Unit for variant
        // 0, the id's type otherwise.
        return when (variant) {
            0 -> {
                val it = p1 as NavArgumentBuilder
                it.type = NavType.StringType
                it.defaultValue = ""
                Unit
            }
            else -> {
                val it = p1 as ExamLogItem
                it.id
            }
        } as R
    }
}
