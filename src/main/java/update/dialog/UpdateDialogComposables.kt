/*
 * Keeps the update dialog's cancel-button text and title as composable lambdas in object fields,
 * so each is created once and uses the same theme styles as the confirm button.
 */
package update.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import theme.AppColors
import theme.AppTextStyles

object UpdateDialogComposables {
    val cancelButtonLambda: @Composable (RowScope.() -> Unit) = {
        Text(
            "取消",
            style = AppTextStyles.button,
            color = AppColors.textSecondary,
        )
    }

    val titleLambda: @Composable () -> Unit = {
        Text(
            text = "版本更新",
            style = AppTextStyles.title,
            color = AppColors.textPrimary,
        )
    }
}
