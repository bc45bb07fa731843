package app.practice.detail

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

/** One stroke of the draft paper (DraftPaperView): its path, colour and how much of it is drawn (0 = none). */
data class AnimatedCardState(val path: Path, val color: Color, val progress: Float)

/** The draft paper's background: a light grid of 40 px squares. */
fun DrawScope.drawDraftGrid() {
    val gridColor = Color(0x14000000)
    var x = 0f
    while (x <= size.width) {
        drawLine(gridColor, Offset(x, 0f), Offset(x, size.height))
        x += 40f
    }
    var y = 0f
    while (y <= size.height) {
        drawLine(gridColor, Offset(0f, y), Offset(size.width, y))
        y += 40f
    }
}

/** A hand-drawn stroke, round-capped; pressure 0.5 gives the draft pen's 4 px line. */
fun DrawScope.drawDraftPath(path: Path, color: Color, pressure: Float) {
    drawPath(path, color, style = Stroke(width = 8f * pressure, cap = StrokeCap.Round, join = StrokeJoin.Round))
}
