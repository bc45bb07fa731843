/*
 * Logs out by clearing stored user info and VIP status and then nulling the token; if an earlier
 * call throws, the token stays set.
 */
package app.account

import androidx.compose.runtime.MutableState
import app.network.request2.FusionManager
import cn.garsatro.cskg.data.DataStoreManager

class LogoutSubmitter(
    val dataStore: DataStoreManager,
    val tokenState: MutableState<String?>
) {

    suspend fun submit() {
        dataStore.clearUserInfo()
        FusionManager.getInstance().clearVipStatus()
        tokenState.value = null
    }
}
