/*
 * Draws one fixed-size, tappable card for a VipPackage, with a title and price block at the top
 * and a description strip along the bottom. The selected flag drives the card fill, border, strip
 * fill and strip text colour together. The caller owns the selection and only learns of taps
 * through onTap. The caller's modifier is applied before the fixed size, background, border and
 * click handling.
 */
package app.network.request4

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PackageCard(
    plan: VipPackage,
    selected: Boolean,
    onTap: () -> Unit,
    modifier: Modifier,
) {
    // When unselected, both gradient stops are white. The card is then a flat white fill, but it
    // still passes a Brush to the same background call.
    val cellColor = if (selected) {
        Brush.verticalGradient(
            colors = listOf(Color(0xFFFFE3D7), Color(0xFFFEF9F5))
        )
    } else {
        Brush.verticalGradient(
            colors = listOf(
                Color.White,
                Color.White,
            )
        )
    }

    // The border uses the same 12dp corner shape as the fill, so the outline follows the rounded
    // background in both states.
    val strokeColor = if (selected) Color(0xFFFDB59D) else Color(0xFFFFE0D6)

    // SpaceBetween pushes the title and price block to the top of the 120dp height and the 24dp
    // strip to the bottom.
    Column(
        modifier = modifier
            .width(148.dp)
            .height(120.dp)
            .background(cellColor, RoundedCornerShape(12.dp))
            .border(2.dp, strokeColor, RoundedCornerShape(12.dp))
            .clickable(onClick = onTap),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        // The inner column only spans the upper part of the card. It adds 16dp above the title and
        // 8dp between the title and the price row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = plan.title,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                color = Color(0xFF333333),
            )
            // Bottom alignment lines the 14sp currency sign up with the bottom of the larger 24sp
            // price.
            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Text(text = "¥", fontSize = 14.sp, color = Color(0xFF333333))
                // displayPrice is shown exactly as the package supplies it; no number formatting
                // happens here.
                Text(
                    text = plan.displayPrice,
                    fontSize = 24.sp,
                    color = Color(0xFF333333),
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // Only the bottom corners are rounded, at the card's 12dp radius, so the strip sits flush
        // inside the card's lower edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .background(
                    brush = if (selected) {
                        Brush.horizontalGradient(listOf(Color(0xFFFD4E31), Color(0xFFFF7E47)))
                    } else {
                        // Two identical stops make the unselected strip a solid colour through the
                        // same brush-based background call.
                        Brush.horizontalGradient(listOf(Color(0xFFFFE9DE), Color(0xFFFFE9DE)))
                    },
                    shape = RoundedCornerShape(
                        bottomStart = 12.dp,
                        bottomEnd = 12.dp,
                    ),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The text turns white when selected so it stays readable on the darker selected strip
            // gradient.
            Text(
                text = plan.des,
                fontSize = 12.sp,
                color = if (selected) Color.White else Color(0xFF522522),
            )
        }
    }
}
