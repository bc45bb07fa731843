/*
 * Renders a centred header for a memory card detail view. The title is kept to one line and
 * ellipsised when too long, and below it a grey line shows remembered over total count.
 */
package app.network.request3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import theme.AppColors
import theme.AppTextStyles

@Composable
fun MemoryCardDetailHeader(title: String, rememberedCount: Int, totalCount: Int) {
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.fillMaxWidth()) {
        Text(title, style = AppTextStyles.title, color = AppColors.primary, maxLines = 1, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        // The counts are interpolated as given, so rememberedCount 3 and totalCount 10 render as
        // 已记住 3/10.
        Text("已记住 $rememberedCount/$totalCount", color = Color.Gray, style = AppTextStyles.body, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
    }
}
