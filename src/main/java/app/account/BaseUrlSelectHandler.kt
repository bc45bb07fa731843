/*
 * Handles a pick from the base-URL dialog as a (String) -> Unit callback. It closes the dialog,
 * and when the pick differs from the current URL it points the shared network client at it and
 * starts the environment switch in the given scope.
 */
package app.account

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.network.NetworkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BaseUrlSelectHandler(
    val scope: CoroutineScope,
    val baseUrlState: MutableState<String>,
    val dialogState: MutableState<Boolean>,
    val dataStore: DataStoreManager,
    val context: Context,
    val activity: Activity?,
    val busyState: MutableState<String?>,
) : (String) -> Unit {

    override fun invoke(selectedBaseUrl: String) {
        // Re-picking the current URL just closes the dialog and starts no switch.
        if (selectedBaseUrl == baseUrlState.value) {
            dialogState.value = false
            return
        }

        dialogState.value = false
        // Both the URL and the state are set before the coroutine is launched.
        NetworkManager.shared.baseUrl = selectedBaseUrl
        baseUrlState.value = selectedBaseUrl

        scope.launch {
            SwitchEnvironmentCoroutine(
                dataStoreManager = dataStore,
                newUrl = selectedBaseUrl,
                context = context,
                activity = activity,
                loginResult = busyState
            )
        }
    }
}
