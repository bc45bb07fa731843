/*
 * Draws the header of a question screen as a white, shadowed column with two rows. The first row
 * holds a back icon on the left and, outside answer-sheet mode, a cluster of action buttons on the
 * right. The second row shows either a fixed heading or the title and a position counter. All
 * state arrives through parameters and each button only forwards its click to the matching
 * callback, so the caller owns favoriting, export progress and navigation. The single
 * isAnswerSheet flag switches both rows at once.
 */
package app.practice.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import theme.IconFontText

/**
 * index is treated as zero-based for display and is not checked against count, so the caller must
 * keep it in range.
 */
@Composable
fun QuestionTopBar(
    title: String,
    index: Int,
    count: Int,
    starred: Boolean,
    isAnswerSheet: Boolean,
    isExporting: Boolean,
    onBack: () -> Unit,
    onFavorite: () -> Unit,
    onDraft: () -> Unit,
    onAnswerSheet: () -> Unit,
    onShare: () -> Unit,
    onFeedback: () -> Unit,
    onExport: () -> Unit,
) {
    // Padding comes after background in the modifier chain, so the white fill also covers the
    // padded margins.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(2.dp)
            .background(Color.White)
            .padding(horizontal = 16.dp)
            .padding(top = 28.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back icon uses clickable rather than IconButton, so its touch area is only
                // as large as the glyph instead of the 40dp used by the other buttons.
                IconFontText.Icon(
                    text = "\ue668",
                    modifier = Modifier.clickable { onBack() },
                    fontSize = 20.sp,
                    color = AppColors.text
                )
            }
            // In answer-sheet mode the whole right cluster is left out, and SpaceBetween leaves
            // the back icon alone at the start of the row.
            if (!isAnswerSheet) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(0.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onDraft, modifier = Modifier.size(40.dp)) {
                        IconFontText.Icon(text = Icons.EDIT_NOTE, fontSize = 20.sp, color = AppColors.text)
                    }
                    // While isExporting is true the button is disabled and shows a spinner in
                    // place of its icon, so further export taps are ignored until the caller
                    // clears the flag.
                    IconButton(
                        onClick = onExport,
                        modifier = Modifier.size(40.dp),
                        enabled = !isExporting
                    ) {
                        if (isExporting) {
                            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                        } else {
                            IconFontText.Icon(
                                text = Icons.VERTICAL_ALIGN_BOTTOM,
                                fontSize = 20.sp,
                                color = AppColors.text
                            )
                        }
                    }
                    IconButton(onClick = onFeedback, modifier = Modifier.size(40.dp)) {
                        IconFontText.Icon(text = Icons.FEEDBACK, fontSize = 20.sp, color = AppColors.text)
                    }
                    IconButton(onClick = onFavorite, modifier = Modifier.size(40.dp)) {
                        // Only the color follows starred, orange when set, while the glyph stays
                        // the same.
                        IconFontText.Icon(
                            text = Icons.STAR,
                            fontSize = 20.sp,
                            color = if (starred) Color(0xFFFF9800) else AppColors.text
                        )
                    }
                    IconButton(onClick = onShare, modifier = Modifier.size(40.dp)) {
                        IconFontText.Icon(text = Icons.R_SHARE, fontSize = 20.sp, color = AppColors.text)
                    }
                    // The offset moves the drawn button 8dp to the right without changing the
                    // layout, pulling the last icon toward the padded edge while the row still
                    // measures it at its normal place.
                    IconButton(
                        onClick = onAnswerSheet,
                        modifier = Modifier.size(40.dp).offset(x = 8.dp)
                    ) {
                        IconFontText.Icon(text = Icons.R_GRID_VIEW, fontSize = 20.sp, color = AppColors.text)
                    }
                }
            }
        }
        if (isAnswerSheet) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Text(text = "答题卡", color = AppColors.text, fontSize = 16.sp)
            }
        } else if ((title.isNotEmpty()) || count > 0) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (title.isNotEmpty()) {
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f, fill = false),
                        color = AppColors.text,
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                } else {
                    Spacer(Modifier.width(1.dp))
                }
                Spacer(Modifier.width(8.dp))
                if (count > 0) {
                    // The counter is one-based, so for example index 2 with count 10 shows "3/10".
                    Text(text = "${index + 1}/$count", color = AppColors.text, fontSize = 16.sp)
                }
            }
        }
    }
}
