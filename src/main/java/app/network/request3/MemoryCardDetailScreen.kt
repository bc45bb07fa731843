package app.network.request3

import android.widget.TextView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import io.noties.markwon.Markwon
import kotlinx.coroutines.launch

/**
 * The review session of one group (route memory_card_detail/{menuId}/{menuName}/{isResuming}/{taskStage}):
 * tap the card to flip it, then "again" (back to the end of the queue), "remembered" or "mastered"
 * (skipped from now on). The last card commits the group; "next group" loads the next one. Leaving
 * saves the progress, which a later visit with [isResuming] continues.
 */
@Composable
fun MemoryCardDetailScreen(menuId: String, menuName: String, isResuming: Boolean, taskStage: Int, onBack: () -> Unit) {
    val viewModel: MemoryCardDetailViewModel = viewModel()
    val scope = rememberCoroutineScope()
    LaunchedEffect(menuId) {
        if (isResuming) {
            viewModel.menuId = menuId
            viewModel.menuName = menuName
            viewModel.menuIndex = taskStage
            viewModel.resumeProgress(menuId)
        } else {
            viewModel.loadCards(taskStage, menuId, menuName)
        }
    }
    val cards = viewModel.allCards.collectAsState()
    val remaining = viewModel.remainingCards.collectAsState()
    val remembered = viewModel.rememberedIds.collectAsState()
    val complete = viewModel.isComplete.collectAsState()
    val loading = viewModel.isLoadingCards.collectAsState()
    val error = viewModel.loadError.collectAsState()
    val showAnswer = remember(remaining.value.firstOrNull()) { mutableStateOf(false) }
    val card = cards.value.find { it.cardId == remaining.value.firstOrNull() }
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        TextButton(onClick = { scope.launch { viewModel.exitAndSaveProgress(); onBack() } }) { Text("返回") }
        MemoryCardDetailHeader(menuName, remembered.value.size, cards.value.size)
        when {
            loading.value -> CircularProgressIndicator()
            error.value != null -> Text(error.value ?: "")
            complete.value -> {
                Text("本组已完成")
                Button(onClick = { viewModel.startAnotherGroup() }) { Text("再来一组") }
            }
            card != null -> {
                Column(modifier = Modifier.weight(1f).fillMaxWidth().clickable { showAnswer.value = !showAnswer.value }) {
                    FlipCardContent(rememberScrollState(), showAnswer.value, !showAnswer.value, card)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = { viewModel.processCurrentCard(1, true, false) }) { Text("再看看") }
                    Button(onClick = { viewModel.processCurrentCard(2, false, false) }) { Text("记住了") }
                    Button(onClick = HideAndResetAction(viewModel, showAnswer)::invoke) { Text("已掌握") }
                }
            }
        }
    }
}

/** Markdown text of a card (Markwon in a TextView). */
@Composable
fun MarkdownText(markdown: String, modifier: Modifier = Modifier, centerContent: Boolean = false) {
    val context = LocalContext.current
    val markwon = remember(context) { Markwon.create(context) }
    AndroidView(
        factory = { TextView(it).apply { if (centerContent) gravity = android.view.Gravity.CENTER } },
        modifier = modifier,
        update = TextLinkDisabler(markwon, markdown)
    )
}
