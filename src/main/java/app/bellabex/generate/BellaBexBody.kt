/*
 * Renders the exam-generation screen as a scrollable column: a hero, a source-mode section,
 * per-type count rows, a running total, an optional error and a start button. Every part reads the
 * shared uiState. Count edits go to the view model through updateCount, and the button hands
 * onStartExam to startExam. The compact flag is derived once from maxHeight and passed down, so
 * every child shrinks its spacing and text together.
 */
package app.bellabex.generate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.garsatro.cskg.features.bellabex.BellaBexConfig
import cn.garsatro.cskg.features.real.RealExamData

@Composable
internal fun BoxWithConstraintsScope.BellaBexBody(
    config: BellaBexConfig,
    examSource: BellaBexViewModel,
    onStartExam: (RealExamData) -> Unit,
    uiState: State<BellaBexUiState>,
) {
    // Short screens get tighter spacing and smaller text
    val compact = maxHeight < 760.dp
    // verticalScroll comes before both paddings, so the padding sits inside the scrolled content
    // and scrolls with it. For example, a 700dp-tall box is compact and gets 14dp top and 16dp
    // bottom padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .padding(top = if (compact) 14.dp else 28.dp, bottom = if (compact) 16.dp else 36.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        BellaBexHero(compact)
        Spacer(Modifier.height(if (compact) 18.dp else 30.dp))
        BellaBexSection(title = "出题来源", compact = compact) {
            // Source modes lock while isGenerating is set, but the start button below is gated on
            // isLoading instead, so the two can differ.
            BellaBexSourceModes(viewModel = examSource, enabled = !uiState.value.isGenerating, uiState = uiState, compact = compact)
        }
        Spacer(Modifier.height(if (compact) 12.dp else 18.dp))
        BellaBexSection(title = "题型与数量", compact = compact) {
            BellaBexCountRows(config = config, compact = compact, examSource = examSource, uiState = uiState)
        }
        Spacer(Modifier.height(if (compact) 10.dp else 18.dp))
        // The total adds all three counts; for example, 10 single, 5 multiple and 2 subjective
        // shows 共 17 道. The allowed range comes from config and is only displayed here, not
        // checked.
        val questionCounts = uiState.value.selection
        Text(
            text = "共 ${questionCounts.single + questionCounts.multiple + questionCounts.subjective} 道 · 可选 ${config.totalMinNum}-${config.totalMaxNum} 道",
            color = SubtitleColor,
            fontSize = if (compact) 13.sp else 14.sp,
        )
        // The spacer sits inside the let block, so no gap is left when there is no error.
        uiState.value.errorMessage?.let { message ->
            Spacer(Modifier.height(if (compact) 10.dp else 18.dp))
            Text(
                text = message,
                color = MaterialTheme.colorScheme.error,
                fontSize = if (compact) 13.sp else 14.sp,
                textAlign = TextAlign.Center,
            )
        }
        Spacer(Modifier.height(if (compact) 12.dp else 18.dp))
        // The callback is passed through to startExam rather than invoked here, and the button is
        // disabled while isLoading is true.
        Button(
            onClick = {
                examSource.startExam(onStartExam)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(if (compact) 50.dp else 54.dp),
            enabled = !uiState.value.isLoading,
            shape = RoundedCornerShape(if (compact) 25.dp else 27.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = AccentColor,
                contentColor = Color.White,
            ),
        ) {
            // The button label comes from GenerateButtonLabel, so it follows uiState.
            GenerateButtonLabel(compact = compact, uiState = uiState)
        }
    }
}

/**
 * One count row per question type; typing commits through updateCount (clamped to the type's
 * bounds). The last row has no divider.
 */
@Composable
internal fun BellaBexCountRows(
    config: BellaBexConfig,
    compact: Boolean,
    examSource: BellaBexViewModel,
    uiState: State<BellaBexUiState>,
) {
    // The selection is read once, so all three rows render from the same state snapshot.
    val selection = uiState.value.selection
    // The type codes 1, 2 and 3 match single, multiple and subjective, in row order. Focus changes
    // are ignored.
    CountRow(config.singleChoice, selection.single, compact = compact, onCountChange = { examSource.updateCount(1, it) }, onFocusChange = {})
    CountRow(config.multipleChoice, selection.multiple, compact = compact, onCountChange = { examSource.updateCount(2, it) }, onFocusChange = {})
    CountRow(config.subjective, selection.subjective, showDivider = false, compact = compact, onCountChange = { examSource.updateCount(3, it) }, onFocusChange = {})
}
