/*
 * Labels a button with the login text when needsLogin is true, and retry otherwise.
 */
package app.practice.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.RetryButtonLabel(needsLogin: Boolean) {
    Text(if (needsLogin) "登录" else "重试")
}
