/*
 * Switches the backend environment: saves the new base URL, clears stored user info and VIP
 * status, resets the login result, shows a toast, then notifies the activity if one is given.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.network.request2.FusionManager
import cn.garsatro.cskg.data.DataStoreManager

suspend fun SwitchEnvironmentCoroutine(
    dataStoreManager: DataStoreManager,
    newUrl: String,
    context: Context,
    activity: Activity?,
    loginResult: MutableState<String?>
) {
    // 保存新环境的 URL
    dataStoreManager.saveBaseUrl(newUrl)
    // 清除旧用户数据
    dataStoreManager.clearUserInfo()
    FusionManager.getInstance().clearVipStatus()

    loginResult.value = null

    // Any URL other than TEST_BASE_URL is announced as the live environment.
    val msg = if (newUrl == DataStoreManager.TEST_BASE_URL) {
        "已切换到测试环境，请重新登录"
    } else {
        "已切换到线上环境，请重新登录"
    }
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

    activity?.let { FusionManager.getInstance().notifyActivity(it) }

}
