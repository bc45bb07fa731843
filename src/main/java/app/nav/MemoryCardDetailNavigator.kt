package app.nav

import java.net.URLEncoder

class MemoryCardDetailNavigator(val navController: androidx.navigation.NavHostController) : Function4<String, String, Boolean, Int, Unit> {
    override fun invoke(menuId: String, menuName: String, isResuming: Boolean, taskStage: Int) {
        // Only menuName is encoded, so "a/b" becomes "a%2Fb" and stays one segment.
        androidx.navigation.NavController.b(this.navController, ("memory_card_detail/${menuId}/" + URLEncoder.encode(menuName, "UTF-8") + "/${isResuming}/${taskStage}"))
    }
}
