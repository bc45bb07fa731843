/*
 * Draws the heading block for a range of questions: the title, a count line with a list icon, and
 * an optional grey description. All of the text comes from the passed ExtraInfo. The caller's
 * modifier is extended with full width and fixed padding. Items in the column are spaced evenly.
 */
package app.practice.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FormatListBulleted
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.garsatro.cskg.features.real.ExtraInfo

@Composable
fun QuestionSectionHeader(
    extraInfo: ExtraInfo,
    modifier: Modifier
) {
    // Both range ends are inclusive, so rangBegin 1 and rangEnd 20 give 20. If rangEnd is below
    // rangBegin the count comes out zero or negative.
    val totalQuestions = extraInfo.rangEnd - extraInfo.rangBegin + 1

    // The caller's modifier comes first, so its own settings apply before this width and padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 52.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = extraInfo.title,
            color = Color(0xFF333333),
            fontSize = 22.sp,
            fontWeight = FontWeight.Medium
        )

        // The icon and the count are centred vertically against each other, with a 12 dp gap
        // between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.FormatListBulleted,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = "共 $totalQuestions 题",
                color = Color(0xFF666666),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
        }

        // An empty description adds no text item, which also removes the spacing that item would
        // have taken in the column.
        if (extraInfo.des.isNotEmpty()) {
            Text(
                text = extraInfo.des,
                color = Color(0xFF999999),
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }
    }
}
