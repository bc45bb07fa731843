/*
 * Holds shared composable lambdas for the history screen: empty placeholders, the top-bar back
 * icon, and two lazy-list items added after the rows. Each is an object property and so a single
 * instance, which lets the list builder pass them straight to item() without creating new lambdas.
 */
package app.answer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object HistoryScreenLambdas {
    // 接收列表但不绘制任何内容
    val emptyListContent: @Composable (List<*>) -> Unit = { }

    /**
     * Draws nothing. It fills composable slots that are required but should stay empty.
     */
    val emptyContent: @Composable () -> Unit = { }

    // 顶栏返回按钮图标
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回",
        )
    }

    // 加载更多时列表底部的进度指示器
    val loadingMoreItem: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The 24dp spinner sits inside 16dp padding on every side, so this row is about 56dp
            // tall.
            CircularProgressIndicator(modifier = Modifier.size(24.dp))
        }
    }

    // 列表底部留白
    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(60.dp))
    }
}
