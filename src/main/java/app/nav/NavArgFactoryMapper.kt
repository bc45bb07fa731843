/*
 * Three one-argument callbacks selected by kind: 0 sets a navigation argument to string type, 1
 * builds a NavControllerViewModel and ignores the creation extras, and any other kind returns a
 * RealExamItem's id.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.nav

import cn.garsatro.cskg.features.real.RealExamItem

class NavArgFactoryMapper(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            (input as androidx.navigation.NavArgumentBuilder).type = androidx.navigation.NavType.StringType
            Unit
        }
        1 -> {
            input as androidx.lifecycle.viewmodel.CreationExtras
            androidx.navigation.NavControllerViewModel()
        }
        else -> {
            (input as RealExamItem).id
        }
    }
}
