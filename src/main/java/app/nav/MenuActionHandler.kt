package app.nav

import androidx.navigation.NavHostController
import app.bellabex.generate.BellaBexViewModel
import java.net.URLEncoder

/**
 * kind 0 needs a NavHostController target and a String argument. Any other kind needs an
 * BellaBexViewModel and a Boolean?. A mismatch throws ClassCastException.
 */
class MenuActionHandler(
    private val target: Any,
    private val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val navController = target as NavHostController
                val menuName = it as String
                // Encoding keeps the name inside one route segment. URLEncoder turns spaces into
                // '+'.
                val encoded = URLEncoder.encode(menuName, "UTF-8")
                navController.navigate("collect_question/$encoded")
            }
            else -> {
                val viewModel = target as BellaBexViewModel
                val increase = it as Boolean?
                viewModel.stepCount(2, increase == true)
            }
        }
    }
}
