/*
 * Shows a reading material in a vertical scroll area, with a question card laid over its lower
 * part that can be dragged up and down to change the split. The container height drives the card's
 * offset and height, and the drag state overrides the default offset until the question changes.
 * The material's scroll position is saved per material id in the view model while it changes. It
 * is restored as the content grows tall enough to reach it.
 */
package app.practice.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import cn.garsatro.cskg.features.practice.Detail.Material
import cn.garsatro.cskg.features.practice.Detail.Question
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.roundToInt

@Composable
fun MaterialQuestionContent(
    material: Material,
    question: Question,
    uiState: UserAnswer,
    mode: PracticeMode,
    viewModel: QuestionViewModel,
    keepMaterialState: Boolean,
    onSelectOption: (String) -> Unit,
    onConfirm: () -> Unit
) {

    val density = LocalDensity.current
    val loadState by viewModel.loadStateFlow.collectAsState()
    val materialKey = material.id
    // The lookup uses the trimmed id, the same key the save effect writes, so a saved position is
    // found again. A missing entry starts the material at the top.
    val initialScrollValue = loadState[materialKey.trim()] ?: 0
    val scrollState = rememberScrollState(initial = initialScrollValue)

    val splitState = remember { mutableStateOf(0f) }
    // Keyed on the question id, so moving to another question drops any dragged offset and returns
    // to the default split.
    val dragState = remember(question.id) { mutableStateOf<Float?>(null) }
    val minQuestionHeightPx = with(density) { 72.dp.toPx() }
    // Example: a 1000 px container at density 2 gives a 144 px minimum, so maxOffset is 856, the
    // default offset is 460 and the card is 540 px tall.
    val maxOffsetPx = (splitState.value - minQuestionHeightPx).coerceAtLeast(0f)
    val defaultOffsetPx = (splitState.value * 0.46f).coerceIn(0f, maxOffsetPx)
    val materialOffsetPx = (dragState.value ?: defaultOffsetPx).coerceIn(0f, maxOffsetPx)
    // If the container is shorter than the minimum, maxOffset is 0 and the card still keeps the
    // minimum height.
    val questionHeightPx = (splitState.value - materialOffsetPx).coerceAtLeast(minQuestionHeightPx)
    val questionHeight = with(density) { questionHeightPx.toDp() }
    // Extra bottom padding equal to the card height lets the end of the material scroll up above
    // the overlapping card.
    val contentBottomPadding = 24.dp + questionHeight

    // Remember the material scroll position per material while it changes
    LaunchedEffect(materialKey, scrollState, keepMaterialState) {
        // When keepMaterialState is false, no scroll positions are recorded for this material.
        if (!keepMaterialState) return@LaunchedEffect
        snapshotFlow { scrollState.value }
            .distinctUntilChanged()
            .collect { value ->
                val key = material.id.trim()
                // Blank ids are never stored, so materials without an id share no entry.
                if (key.isEmpty()) return@collect

                val safeScrollY = value.coerceAtLeast(0)
                val current = viewModel.loadState.value[key]

                // Writes only on a real change, and it assigns a fresh copy of the map rather than
                // editing the old one in place.
                if (current == null || current != safeScrollY) {
                    viewModel.loadState.value = viewModel.loadState.value.toMutableMap().apply {
                        this[key] = safeScrollY
                    }
                }
            }
    }

    // Restore the saved scroll position once the content is tall enough
    LaunchedEffect(materialKey, initialScrollValue, scrollState.maxValue) {
        // The effect reruns whenever maxValue grows, for example when the web content reports its
        // height. A user scroll in progress is never overridden.
        if (scrollState.isScrollInProgress) return@LaunchedEffect
        if (scrollState.value == initialScrollValue) return@LaunchedEffect
        // Clamping lets an early run scroll as far as it can now. Later runs with a larger
        // maxValue finish the restore.
        scrollState.scrollTo(initialScrollValue.coerceAtMost(scrollState.maxValue))
    }

    // The height measured here feeds splitState. Before the first measure it is 0, so the card
    // shows at its minimum height with no offset.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .onSizeChanged { splitState.value = it.height.toFloat() }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = contentBottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "材料",
                modifier = Modifier
                    .background(AppColors.accent.copy(alpha = 0.12f), RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                color = AppColors.accent,
                fontSize = 14.sp
            )

            if (material.title.isNotBlank()) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = material.title,
                    color = AppColors.text,
                    fontSize = 18.sp
                )
            }

            Spacer(modifier = Modifier.height(12.dp))
            // The context text is shown in preference, and content is used only when context is
            // blank.
            val materialHtml = material.context.ifBlank { material.content }
            // The height is cached under the same "material_" key passed as questionId below, with
            // 100 used until a height has been measured.
            val materialWebViewHeight =
                viewModel.contentHeights.value["material_${material.id}"] ?: 100
            HtmlContentWebView(
                html = materialHtml,
                modifier = Modifier.fillMaxWidth(),
                questionId = "material_${material.id}",
                loadedHeight = materialWebViewHeight,
                onHeightMeasuredListener = remember(viewModel, material) {
                    MaterialSelectAction(
                        viewModel,
                        material
                    )
                },
                viewModel = viewModel
            )
        }

        // Question panel overlapping the material, offset by the drag position
        ElevatedCard(
            modifier = Modifier
                .fillMaxWidth()
                .height(questionHeight)
                .align(Alignment.TopStart)
                .offset { IntOffset(0, materialOffsetPx.roundToInt()) },
            shape = RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp),
            colors = CardDefaults.elevatedCardColors(containerColor = Color.White),
            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 10.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Recreated when the bounds change; offset changes during a drag keep the same
                // gesture.
                val dragGesture = remember(dragState, maxOffsetPx) {
                    // The initial offset is captured only when the gesture is built, on a new
                    // dragState or a change in maxOffsetPx.
                    DragGestureCoroutine(
                        initialOffset = materialOffsetPx,
                        maxOffsetPx = maxOffsetPx,
                        dragState = dragState
                    )
                }

                // The pointer input restarts when the question, the container height or the
                // gesture object changes.
                MaterialQuestionLambdas.dragHandleLambda
                    .let { dragHandle ->
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(44.dp)
                                .pointerInput(question.id, splitState.value, dragGesture),
                            color = Color.White,
                            content = dragHandle
                        )
                    }

                Box(modifier = Modifier.fillMaxSize()) {
                    // The question fills the part of the card below the 44 dp handle.
                    QuestionContent(
                        question = question,
                        userAnswer = uiState,
                        mode = mode,
                        viewModel = viewModel,
                        onSelectOption = onSelectOption,
                        onConfirm = onConfirm
                    )
                }
            }
        }
    }
}
