/*
 * Renders the confirm button label and colour from the install and download flags.
 */
package update.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import theme.AppColors
import theme.AppTextStyles

/**
 * 确认按钮内容 - 用于正常更新对话框
 */
@Composable
fun RowScope.ConfirmButtonContent(
    installingState: State<Boolean>,
    downloadingState: State<Boolean>,
) {
    // Installing is checked first, so with both flags true the label is the install text and the
    // colour stays primary; textSecondary shows only while downloading without installing.
    Text(
        when {
            installingState.value -> "安装"
            downloadingState.value -> "下载中..."
            else -> "立即更新"
        },
        style = AppTextStyles.button,
        color = if (downloadingState.value && !installingState.value) AppColors.textSecondary else AppColors.primary,
    )
}
