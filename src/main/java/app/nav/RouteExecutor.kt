/*
 * Carries out one deep-link route on the nav controller, run as a suspend function of a coroutine
 * scope. For route kinds carrying an exam bank id, that bank is first saved as the selected bank,
 * keeping the stored visibility flag and name or defaulting them to 1 and an empty string. The
 * route then becomes a tab switch, the vip screen, or a tab switch followed by a detail route with
 * URI-encoded path segments.
 */
package app.nav

import android.net.Uri
import androidx.navigation.NavHostController
import app.deeplink.DeepLinkRoute
import app.deeplink.HomeTab
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.data.local.MemoryCardProgressRepository
import cn.garsatro.cskg.features.practice.Bank
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class RouteExecutor(
    private val route: DeepLinkRoute,
    private val dataStoreManager: DataStoreManager,
    private val navController: NavHostController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        val bankId = when (val r = route) {
            is DeepLinkRoute.Practice      -> r.examBankId
            is DeepLinkRoute.RealExam      -> r.examBankId
            is DeepLinkRoute.History       -> r.examBankId
            is DeepLinkRoute.Collect       -> r.examBankId
            is DeepLinkRoute.Wrong         -> r.examBankId
            else                                -> null
        }
        // A Practice route without examBankId skips the save; otherwise the save finishes before
        // any navigation below.
        if (bankId != null) {
            val current = dataStoreManager.selectedBankFlow.first()
            dataStoreManager.saveSelectedBank(Bank(id = bankId, isShow = current?.isShow ?: 1, name = current?.name ?: ""))
        }
        when (val r = route) {
            is DeepLinkRoute.Home -> {
                val tabRoute = when (r.tab) {
                    HomeTab.PRACTICE -> "practice"
                    HomeTab.COURSE   -> "memory_card"
                    HomeTab.RECITE   -> "recite"
                    HomeTab.PROFILE  -> "profile"
                }
                // Pops back to the start destination while keeping it, and reuses the tab if it is
                // already on top, so tab switches don't pile up.
                navController.navigate(tabRoute) { popUpTo(navController.graph.startDestinationId) { inclusive = false }; launchSingleTop = true }
            }
            DeepLinkRoute.Vip -> {
                navController.navigate("vip") { launchSingleTop = true }
            }
            is DeepLinkRoute.Wrong    -> navigateInTab("practice", "wrong_question")
            is DeepLinkRoute.Collect  -> navigateInTab("practice", "collect")
            is DeepLinkRoute.History  -> navigateInTab("practice", "history?initialTab=${if (r.tab == "exam") 1 else 0}")
            is DeepLinkRoute.RealExam -> navigateInTab("practice", "real_exam")
            is DeepLinkRoute.Report   -> navigateInTab("practice", "report/${Uri.encode(r.examLogId)}")
            is DeepLinkRoute.Practice -> {
                // Example: menuId "a b", questionType 3, title "T", mode "m", no pageSize or bank
                // gives question/a%20b/3/T?mode=m&pageSize=-1&examBankId= with an empty bank
                // value.
                val nameEnc = Uri.encode(r.title)
                val modeEnc = Uri.encode(r.mode)
                val pageSize = r.pageSize ?: -1
                val examBankId = Uri.encode(r.examBankId ?: "")
                navigateInTab(
                    "practice",
                    "question/${Uri.encode(r.menuId)}/${r.questionType}/$nameEnc?mode=$modeEnc&pageSize=$pageSize&examBankId=$examBankId"
                )
            }
            is DeepLinkRoute.Question -> {
                navigateInTab("practice", "question_preview/${Uri.encode(r.questionId)}/${Uri.encode(r.title)}")
            }
            is DeepLinkRoute.MemoryCard -> {
                val repo = MemoryCardProgressRepository.getInstance(navController.context)
                // True when the repository already holds progress for this menu id; it enters the
                // path as true or false, followed by a fixed 0.
                val hasPreviousProgress = repo.getProgress(r.menuId) != null
                navigateInTab("memory_card", "memory_card_detail/${Uri.encode(r.menuId)}/${Uri.encode(r.title)}/$hasPreviousProgress/0")
            }
            is DeepLinkRoute.XMind -> {
                // Encoding keeps slashes in the URL inside a single path segment.
                navigateInTab("recite", "recite_xmind/${Uri.encode(r.url)}/${Uri.encode(r.title)}")
            }
        }
    }

    // Switches to the given bottom tab first, then opens the route on top of it.
    private fun navigateInTab(tabRoute: String, followUp: String) {
        navController.navigate(tabRoute) { popUpTo(navController.graph.startDestinationId) { inclusive = false }; launchSingleTop = true }
        // Pushed on top of the tab, so going back from it returns to that tab.
        navController.navigate(followUp)
    }
}
