/*
 * Connects Compose drag detection to a drawing surface. Start, move, end and cancel each go to a
 * separate callback that shares pathState, so the live Path is created, extended, committed as a
 * stroke or cleared. Stroke, undo and colour states go only to the start and end handlers.
 */
package app.practice.detail

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.input.pointer.PointerInputScope
import common.DraftPathClearer
import shared.StateCallback

suspend fun PointerInputScope.draftPaperDragCoroutine(
    pathState: MutableState<Path?>,
    strokesState: MutableState<List<DrawPath>>,
    undoneStrokesState: MutableState<List<DrawPath>>,
    colorState: MutableState<Color>,
) {
    detectDragGestures(
        onDragStart = StateCallback(1, pathState, strokesState),
        onDragEnd = DraftStrokeCommitter(pathState, undoneStrokesState, colorState),
        onDragCancel = DraftPathClearer(pathState, 2),
        onDrag = DraftPathUpdater(pathState),
    )
}
