package app.collect

import android.app.Activity
import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network.request2.FusionManager
import cn.garsatro.cskg.features.practice.Detail.QuestionData
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkManager
import kotlinx.coroutines.flow.first

/** A favourite kept for later handling (held by CollectViewModel, not read yet). */
class CollectedCloudNotebook

class CollectFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CollectViewModel(context) as T
}

/** The screen's first load: the favourites' menu tree. */
suspend fun vmEffect(vm: CollectViewModel) = vm.fetchCollectMenu()

/** The login address the error button opens. */
const val LOGIN_URL = "login"

/** Asks for login the way the app's other screens do (FusionManager's login callback). */
fun startByLoginUrl(activity: Activity, url: String) {
    FusionManager.getInstance().onDismiss?.invoke()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CollectTopBarContent(onBack: () -> Unit, showAddToBlockDialog: MutableState<Boolean>) {
    TopAppBar(
        title = { FavoritesTitle() },
        navigationIcon = { IconButton(onClick = onBack) { FavoritesBackIcon() } },
        actions = { FavoritesTopBarSpacer() },
    )
}

/** Loads the favourite questions of a menu (count of them, all) and hands them to onSuccess. */
suspend fun loadCollectQuestions(
    vm: CollectViewModel,
    count: Int,
    menuId: String,
    onSuccess: (QuestionData) -> Unit,
    onError: (String) -> Unit,
) {
    val bankId = vm.dataStore.selectedBankFlow.first()?.id ?: "301"
    val params = mapOf("examBankId" to bankId, "current" to 1, "pageSize" to count, "menuId" to menuId)
    when (val result = NetworkManager.shared.post<QuestionData>("/userExam/getUserCollectQuestion", params)) {
        is NetResult.Success -> onSuccess(result.data)
        is NetResult.Failure -> onError(result.error.localizedDescription)
    }
}
