/*
 * Draws every course chapter inside one bordered white card, one chapter section per entry, with a
 * thin inset divider between neighbours. Each section gets the loading flag as its playing state.
 * It also gets three click handlers built from the shared callbacks and the shared selectedItem
 * state.
 */
package app.network.request

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.LessonListSection(
    items: State<List<CourseChapter>>,
    onBuyAndPlay: (String, String) -> Unit,
    isLoading: State<Boolean>,
    onStartLearning: (String, CourseHeader) -> Unit,
    selectedItem: MutableState<CourseLesson?>
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, Color(0xFFE5E5EA))
    ) {
        items.value.forEachIndexed { index, section ->
            courseChapterSection(
                section = section,
                isPlaying = isLoading.value,
                onChapterClick = remember(onBuyAndPlay, isLoading) {
                    LessonClickHandler(
                        onOpen = onBuyAndPlay,
                        selectedLesson = selectedItem,
                        notesMode = isLoading
                    )
                },
                onSimulationClick = remember(onStartLearning) {
                    LessonTypeClickHandler(
                        selectedItem = selectedItem,
                        onStartLearning = onStartLearning
                    )
                },
                onPracticeClick = remember(onBuyAndPlay) {
                    LessonPracticeClickHandler(
                        selectedLesson = selectedItem,
                        onOpen = onBuyAndPlay
                    )
                }
            )

            // Dividers go only between chapters: with 3 chapters lastIndex is 2, so dividers
            // follow indices 0 and 1 and none follows the last; an empty list draws an empty card.
            if (index != items.value.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = Color(0xFFEEEEEE)
                )
            }
        }
    }
}
