/*
 * Shows one exam history entry. The exam name sits on a single line and is cut off with an
 * ellipsis if too long. Below it is a row with the start time on the left and a status on the
 * right. The status is either a rounded badge or a sentence giving the total and correct counts.
 * The caller supplies the badge and highlight colors and the total count. The item supplies the
 * name, start time, status and correct count.
 */
package app.answer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.garsatro.cskg.features.history.ExamLogItem
import theme.AppColors
import theme.AppTextStyles
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * totalCount is taken from the caller, not read from item, so the total shown is whatever the
 * caller passes.
 */
@Composable
fun HistoryListItemContent(
    item: ExamLogItem,
    badgeColor: Color,
    textColor: Color,
    totalCount: Int,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 标题
        Text(
            text = item.examName,
            color = AppColors.textPrimary,
            style = AppTextStyles.itemTitle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // 底部信息行
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // 时间
            val formattedTime = try {
                // A formatter is created on each recomposition, using the device's default locale;
                // beginTime is read as epoch milliseconds in string form.
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                sdf.format(Date(item.beginTime.toLong()))
            } catch (e: Exception) {
                // Any failure, such as a non-numeric beginTime making toLong throw
                // NumberFormatException, falls back to showing the raw beginTime text unchanged.
                item.beginTime
            }
            Text(text = formattedTime, color = AppColors.textSecondary, fontSize = 12.sp)
            // The weighted spacer takes all remaining width, which pushes the status text to the
            // right edge of the row.
            Spacer(modifier = Modifier.weight(1f))
            // Only status 1 shows the badge; every other status value, including unexpected ones,
            // shows the score sentence.
            if (item.examStatus == 1) {
                // 未完成
                Text(
                    text = "未完成",
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .background(badgeColor, shape = RoundedCornerShape(20.dp))
                        .padding(horizontal = 12.dp, vertical = 4.dp)
                )
            } else {
                // Fixed words use the secondary color and the two numbers use textColor. For
                // example, totalCount 20 and rightNum 15 produce "共20题，做对15道" with 20 and 15
                // highlighted.
                Text(
                    buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.textSecondary)) { append("共") }
                        withStyle(SpanStyle(color = textColor)) { append("$totalCount") }
                        withStyle(SpanStyle(color = AppColors.textSecondary)) { append("题，做对") }
                        withStyle(SpanStyle(color = textColor)) { append("${item.rightNum}") }
                        withStyle(SpanStyle(color = AppColors.textSecondary)) { append("道") }
                    },
                    fontSize = 14.sp
                )
            }
        }
    }
}
