/*
 * Logs in with the phone number and code, refreshes VIP status, then shows a toast and calls
 * onSuccess. If either call throws, a failure toast is shown and onSuccess never runs.
 */
package app.account

import android.content.Context
import android.widget.Toast
import kotlin.coroutines.cancellation.CancellationException
import androidx.compose.runtime.MutableState
import app.network.request2.FusionManager

internal class LoginSubmitter(
    val authService: LoginViewModel,
    val context: Context,
    val onSuccess: () -> Unit,
    val phoneState: MutableState<String>,
    val passwordState: MutableState<String>,
    val loadingState: MutableState<Boolean>,
) {

    suspend fun submit() {
        try {
            authService.loginByVerifyCode(mobile = phoneState.value, verifyCode = passwordState.value)
            FusionManager.getInstance().fetchVipStatus()
            Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show()
            onSuccess()
        } catch (e: Exception) {
            // Cancellation is rethrown rather than shown as a failed login.
            if (e is CancellationException) throw e
            Toast.makeText(context, "登录失败: ${e.message}", Toast.LENGTH_SHORT).show()
        } finally {
            // Runs on every exit, including cancellation, so the button always stops spinning.
            loadingState.value = false
        }
    }
}
