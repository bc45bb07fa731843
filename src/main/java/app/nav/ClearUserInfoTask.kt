package app.nav

import cn.garsatro.cskg.data.DataStoreManager
import kotlinx.coroutines.CoroutineScope

/** Launched by LogoutAction: removes the stored user (id, mobile, token). */
class ClearUserInfoTask(private val dataStore: DataStoreManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dataStore.clearUserInfo()
    }
}
