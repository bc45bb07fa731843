/*
 * Renders the lesson detail screen body as a composable content lambda that takes scaffold
 * padding. With a lesson, it shows the video player and, outside fullscreen, a title, a chapter
 * line, optional mode tabs and one resource area. Without a lesson, it shows a spinner while
 * loading, or else an empty message with a retry button. The fullscreen flag is a shared
 * MutableState: the player toggles it, and each recomposition reads it to pick layouts. The resume
 * position comes from viewModel.dataStore under "lesson_<id>", and progress goes back through
 * viewModel.playbackPrefs.
 */
package app.network.request

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.accent
import app.ui.theme.textPrimary
import app.ui.theme.textSecondary
import cn.garsatro.cskg.features.practice.Detail.QuestionData

/**
 * Implementing the composable function type lets an instance be passed wherever a `(PaddingValues)
 * -> Unit` content lambda is expected.
 */
internal class CourseLessonDetailContent(
    private val lesson: CourseLesson?,
    private val fullscreen: MutableState<Boolean>,
    private val viewModel: CourseViewModel,
    private val playerState: AliPlayerController,
    private val videoState: State<PlaybackSource>,
    private val modeState: MutableState<AddDraftAction>,
    private val mode: AddDraftAction,
    private val onNotesClick: (String, ContentType) -> Unit,
    private val onMindmapClick: (CourseLesson, QuestionData) -> Unit,
    private val showModeSwitch: State<Boolean>,
    private val isLoading: State<Boolean>,
    private val courseId: String,
    private val emptyText: State<String?>
) : @Composable (PaddingValues) -> Unit {
    /**
     * The branches run in a fixed order: a present lesson wins over isLoading, so a loaded lesson
     * stays visible even while a reload is in progress.
     */
    @Composable
    override fun invoke(padding: PaddingValues) {
    val currentLesson = lesson

        if (currentLesson != null) {
            val lessonId = currentLesson.lessonId
            // Reading fullscreen.value here subscribes this composition, so a toggle recomposes
            // and swaps both the outer and the player modifiers.
            val isFullscreen = fullscreen.value

            Column(
                modifier = if (isFullscreen) {
                    // Fullscreen drops the scaffold padding and scrolling and paints black behind
                    // the player so it covers the whole screen.
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                } else {
                    // Scaffold padding is applied before verticalScroll so the scroll area sits
                    // inside the insets, and the trailing 18dp bottom padding sits inside the
                    // scrolled content after the last item.
                    Modifier
                        .fillMaxSize()
                        .padding(padding)
                        .verticalScroll(rememberScrollState())
                        .padding(start = 0.dp, end = 0.dp, top = 0.dp, bottom = 18.dp)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The retry reloads the playback source for this lesson, and position callbacks
                // are saved per lessonId. A stored negative start, e.g. -5, is clamped to 0, and a
                // missing key yields 0. Fullscreen requests are routed through setBooleanState
                // into the shared state.
                setPlayer(
                    lesson = currentLesson,
                    videoUrl = videoState.value,
                    onRetry = {
                        viewModel.loadPlaybackSource(currentLesson)
                    },
                    onPlaybackPrefs = { positionMs ->
                        viewModel.playbackPrefs(currentLesson.lessonId, positionMs)
                    },
                    playerState = playerState,
                    startPositionMs = viewModel.dataStore.getLong(
                        "lesson_$lessonId",
                        0
                    ).coerceAtLeast(0),
                    fullscreen = isFullscreen,
                    onFullscreenChange = { next ->
                        setBooleanState(fullscreen, next)
                    },
                    modifier = if (isFullscreen) Modifier.fillMaxSize() else Modifier
                )

                // In fullscreen only the player is emitted; the text and resource sections are
                // skipped entirely.
                if (!isFullscreen) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // For lessonNumber 3 this reads "3. " followed by the title.
                        Text(
                            text = "${currentLesson.lessonNumber}. ${currentLesson.title}",
                            fontSize = 18.sp,
                            color = textPrimary,
                            fontWeight = FontWeight.SemiBold
                        )

                        // The lookup can return null, in which case a fixed fallback label is
                        // shown before the middle dot and the status text.
                        val chapterTitle = CourseRepository.findChapterTitleByLessonId(lessonId)
                        Text(
                            text = "${chapterTitle ?: "课程章节"} · ${currentLesson.statusText}",
                            fontSize = 14.sp,
                            color = textSecondary
                        )

                        // Tab selection only writes modeState; the section below branches on the
                        // mode passed at construction.
                        if (showModeSwitch.value) {
                            LessonModeTabs(modeState.value, { next ->
                                modeState.value = next
                            })
                        }

                        // The mode has exactly three entries: notes, mind map and practice
                        when (mode.ordinal) {
                            // Both resource entries call onNotesClick with the lessonId and differ
                            // only in ContentType. Any ordinal of 2 or more falls to the practice
                            // section, which receives onMindmapClick.
                            0 -> LessonResourceEntry(ContentType.NOTES, currentLesson, "点击查看课程资料", {
                                onNotesClick(currentLesson.lessonId, ContentType.NOTES)
                            })
                            1 -> LessonResourceEntry(ContentType.MINDMAP, currentLesson, "点击进入思维导图", {
                                onNotesClick(currentLesson.lessonId, ContentType.MINDMAP)
                            })
                            else -> LessonPracticeSection(currentLesson, onMindmapClick)
                        }
                    }
                }
            }
            // Returning here keeps the loading and empty layouts from also being emitted under the
            // lesson.
            return@invoke
        }

        // With no lesson, an active load shows only a centered spinner inside the scaffold
        // padding.
        if (isLoading.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = accent)
            }
            return@invoke
        }

        // With no lesson and no load, emptyText is shown if set, else a fixed fallback, and the
        // button refetches the lesson list for courseId.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = emptyText.value ?: "暂无课程小节", color = textSecondary)
            Spacer(modifier = Modifier.height(12.dp))
            Button(onClick = { viewModel.fetchLesson(courseId) }, content = buttonContent)
        }
    }
}
