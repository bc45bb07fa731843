/*
 * Requests a verification code for the entered phone number and, on success, runs the resend
 * countdown inside the same call, so send() suspends until the count reaches zero. Failures show a
 * toast and zero the countdown. sendingState is reset only once everything has finished, including
 * after cancellation.
 */
package app.account

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal class LoginCodeSender(
    val authService: LoginViewModel,
    val context: Context,
    val phoneState: MutableState<String>,
    val countdownState: MutableState<Int>,
    val sendingState: MutableState<Boolean>,
) {

    suspend fun send() {
        try {
            val success: Boolean = authService.sendVerifyCode(phone = phoneState.value)

            if (success) {
                Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show()
                // Counts down from the value already in countdownState, so 3 becomes 2, 1 and then
                // 0 over three seconds; a value of 0 skips the loop.
                while (countdownState.value > 0) {
                    delay(1000)
                    countdownState.value--
                }
            } else {
                Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show()
                countdownState.value = 0
            }
        } catch (e: CancellationException) {
            // The login screen left while counting down: not a failed request.
            throw e
        } catch (e: Exception) {
            Toast.makeText(context, "获取验证码失败: ${e.message}", Toast.LENGTH_SHORT).show()
            countdownState.value = 0
        } finally {
            sendingState.value = false
        }
    }
}
