package app.nav

import cn.garsatro.cskg.features.real.RealExamItem

class NavArgFactoryMapper(val kind: Int) : Function1<Any?, Any?> {
    /**
     * kind fixes the input type; otherwise a RealExamItem is mapped to its id.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> {
            (input as androidx.navigation.NavArgumentBuilder).a.a = androidx.navigation.NavType.i as androidx.navigation.NavType<Any?>
            Unit
        }
        1 -> {
            input as i1.a_2
            m1.w()
        }
        else -> {
            (input as RealExamItem).id
        }
    }
}
