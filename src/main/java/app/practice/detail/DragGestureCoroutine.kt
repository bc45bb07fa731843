/*
 * Turns vertical drag gestures into a clamped offset held in Compose state. Each drag event is
 * consumed so enclosing gesture handlers do not also act on it. Its y delta is then added to the
 * stored offset and the sum is clamped to a range before being written back.
 */
package app.practice.detail

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Clamps to initialOffset..currentOffset, so it needs initialOffset <= currentOffset. Otherwise
 * coerceIn throws on the first drag.
 */
private suspend fun PointerInputScope.dragGestures(
    initialOffset: Float,
    currentOffset: Float,
    dragOffset: MutableState<Float>
) {
    detectDragGestures(
        onDrag = { change, dragAmount ->
            change.consume()
            val newY = dragOffset.value + dragAmount.y
            dragOffset.value = newY.coerceIn(initialOffset, currentOffset)
        }
    )
}

/**
 * The material split view's drag handle: a vertical drag moves the question panel's offset
 * (dragState) from initialOffset, kept within 0..maxOffsetPx.
 */
fun DragGestureCoroutine(
    initialOffset: Float,
    maxOffsetPx: Float,
    dragState: MutableState<Float?>
): suspend PointerInputScope.() -> Unit = {
    detectDragGestures(
        onDrag = { change, dragAmount ->
            change.consume()
            dragState.value = ((dragState.value ?: initialOffset) + dragAmount.y).coerceIn(0f, maxOffsetPx)
        }
    )
}
