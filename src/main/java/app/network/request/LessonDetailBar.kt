/*
 * Renders the bottom action bar for a lesson, hidden when there is no lesson or playback is
 * running. The outlined button clears showReport. The filled button picks the lesson after the
 * current one in CourseRepository's list, wrapping at the end. It then either selects that lesson
 * and asks the view model for pay info, or passes its id and the course id to onBuyAndPlay.
 */
package app.network.request

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppColors

@Composable
fun LessonDetailBar(
    detail: CourseLesson?,
    isPlaying: MutableState<Boolean>,
    playerState: CourseViewModel,
    onBuyAndPlay: (String, String) -> Unit,
    onPlay: CoursePlayArgs,
    showReport: MutableState<Boolean>,
    selectedItem: MutableState<CourseLesson?>
) {
    // Bottom action bar, shown only for a lesson while isPlaying is false
    if (detail == null || isPlaying.value) return

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .border(0.5.dp, Color(0xFFE5E5EA))
            .navigationBarsPadding()
            .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top
    ) {
        OutlinedButton(
            onClick = { showReport.value = false },
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.outlinedButtonColors(
                contentColor = AppColors.accent
            )
        ) {
            CourseComposables.outlinedButtonLabel()
        }
        Button(
            onClick = {
                // Navigate to next lesson (with wrap-around)
                val currentId = detail.lessonId
                val allItems = CourseRepository.allLessons()

                val nextItem = if (allItems.isEmpty()) {
                    // An empty list gives null, so the click does nothing.
                    null
                } else {
                    // indexOfFirst gives -1 when the current lesson is not in the list; treating
                    // that as 0 sends the button to the second lesson rather than indexing out of
                    // range.
                    val currentIndex = allItems.indexOfFirst { it.lessonId == currentId }
                    val safeIndex = if (currentIndex < 0) 0 else currentIndex
                    // Modulo wraps past the end: with 3 lessons and the current one at index 2, (2
                    // + 1) % 3 = 0 selects the first, and a one-lesson list picks itself.
                    allItems[(safeIndex + 1) % allItems.size]
                }

                if (nextItem != null) {
                    if (nextItem.isIdle()) {
                        selectedItem.value = nextItem
                        playerState.fetchCoursePayInfo()
                    } else {
                        onBuyAndPlay(nextItem.lessonId, onPlay.courseId)
                    }
                }
            },
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.accent)
        ) {
            CourseComposables.buttonLabel()
        }
    }
}
