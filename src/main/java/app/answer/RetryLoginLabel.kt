/*
 * Draws a button label: the login text when isLogin is true, otherwise the retry text.
 */
package app.answer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class RetryLoginLabel(private val isLogin: Boolean) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (isLogin) "登录" else "重试")
    }
}
