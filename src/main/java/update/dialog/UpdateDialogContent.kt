/*
 * Renders the update dialog body from three MutableState holders that the caller owns and changes.
 * Because their values are read during composition, Compose redraws the body whenever they change.
 * The when checks isDownloaded before isDownloading, so the install hint wins even if the
 * downloading flag is still true. With neither flag set, the plain message is shown.
 */
package update.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppColors as SharedAppColors
import theme.AppTextStyles as SharedAppTextStyles

// Dialog body: install hint when done, progress while downloading, otherwise the update message.
internal class UpdateDialogContent(
    private val message: String,
    private val isDownloaded: MutableState<Boolean>,
    private val isDownloading: MutableState<Boolean>,
    private val progress: MutableState<Float>,
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        when {
            isDownloaded.value -> Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val style = SharedAppTextStyles.body
                Text(
                    "下载完成，点击安装按钮进行安装",
                    color = SharedAppColors.textPrimary,
                    style = style, textAlign = TextAlign.Center
                )
            }

            isDownloading.value -> {
                val style = SharedAppTextStyles.body
                val color = SharedAppColors.textPrimary
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("正在下载更新...", color = color, style = style)
                    Spacer(Modifier.height(12.dp))
                    // Progress is read as a fraction, where 1f fills the bar. The same value
                    // drives the percentage text below, so the two always agree.
                    LinearProgressIndicator(
                        progress = progress.value,
                        modifier = Modifier.fillMaxWidth(),
                        color = SharedAppColors.accent,
                        trackColor = Color(0xFFE5E5EA)
                    )
                    Spacer(Modifier.height(8.dp))
                    // The percentage truncates rather than rounds, so a progress of 0.456f becomes
                    // 45.6 and shows as 45%.
                    Text("${(progress.value * 100).toInt()}%", color = color, style = style, textAlign = TextAlign.Center)
                }
            }

            else -> Text(message, color = SharedAppColors.textPrimary, style = SharedAppTextStyles.body)
        }
    }

}
