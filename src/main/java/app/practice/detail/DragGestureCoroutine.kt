package app.practice.detail

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.dragGestures(
    initialOffset: Float,
    currentOffset: Float,
    dragOffset: MutableState<Float>
) {
    // Only vertical movement is applied, clamped between the two offsets. initialOffset must not
    // exceed currentOffset, or coerceIn throws. Consuming the change keeps parents from handling
    // it too.
    detectDragGestures(
        onDrag = { change, dragAmount ->
            change.consume()
            val newY = dragOffset.value + dragAmount.y
            dragOffset.value = newY.coerceIn(initialOffset, currentOffset)
        }
    )
}
