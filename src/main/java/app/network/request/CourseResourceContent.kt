/*
 * Chooses what fills the course resource area: a full-screen mind map goes to JallaTix, a present
 * resource goes to CourseWebContent, otherwise a spinner while loading or a centered message.
 * State holders are taken at construction and read only inside invoke, so each recomposition sees
 * current values; the progress overlay is drawn last in the Box so it sits above the web content.
 */
package app.network.request

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.jallatix.JallaTix

class CourseResourceContent(
    private val mode: ContentType,
    private val isFullScreen: Boolean,
    private val url: String?,
    private val resource: CourseLesson?,
    private val title: String?,
    private val showControls: MutableState<Boolean>,
    private val progress: MutableIntState,
    private val progressPercent: MutableIntState,
    private val isLoading: State<Boolean>,
    private val errorMessage: State<String?>
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart
        ) {
            // Checked first, so a full-screen mind map never reaches the resource branch even when
            // resource is set; a null url becomes an empty string.
            if (mode == ContentType.MINDMAP && isFullScreen) {
                JallaTix(
                    url = url.orEmpty(),
                    zoomPercent = progressPercent.intValue,
                    modifier = Modifier.fillMaxSize()
                )
            } else if (resource != null) {
                // Full-screen swaps roles: with url "a" and title "b", full-screen passes title
                // "a", url "a" and no type text, while windowed passes title "b", url null and
                // type text "b".
                CourseWebContent(
                    title = if (isFullScreen) url.orEmpty() else title,
                    url = if (isFullScreen) url else null,
                    resourceTypeText = if (isFullScreen) null else title,
                    showLoading = showControls,
                    progress = progress
                )
            } else if (isLoading.value) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(36.dp),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 3.dp
                )
            } else {
                // Reached only when there is no resource and loading has finished; a null error
                // falls back to the built-in placeholder text.
                Text(
                    text = errorMessage.value ?: "暂无课程资源",
                    modifier = Modifier.align(Alignment.Center),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            // Same conditions that selected CourseWebContent, further gated by showControls, which
            // that view also receives as showLoading.
            if (resource != null && (mode != ContentType.MINDMAP || !isFullScreen) && showControls.value) {
                CourseWebLoading(progress = progress.intValue)
            }
        }
    }
}
