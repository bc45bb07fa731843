/*
 * Shows one top-bar icon button, only in mindmap view when a mindmap exists; tapping it sets the
 * shared selected index to 0.
 */
package app.network.request

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

/**
 * 课程课件详情页的顶部操作区域。
 * 当处于「脑图」视图且 hasMindmap 为 true 时，显示一个图标按钮。
 */
@Composable
private fun RowScope.CourseTopBarActions(
    viewMode: ContentType,
    hasMindmap: Boolean,
    selectedIndex: MutableIntState
) {
    if (viewMode == ContentType.MINDMAP && hasMindmap) {
        // The state belongs to the caller, so every reader of selectedIndex sees the reset to 0.
        IconButton(onClick = { selectedIndex.intValue = 0 }) {
            ComposableLambdas2.mindmapIcon()
        }
    }
}
