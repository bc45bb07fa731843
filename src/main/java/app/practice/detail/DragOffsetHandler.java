/*
 * Handles drag events by moving a stored vertical offset by the y part of each drag delta. The
 * result is clamped to the range 0 to maxOffset. Each change is consumed, and the new offset is
 * written back into the shared MutableState.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class DragOffsetHandler implements Function2 {
    public final float $initialOffset;
    public final float $maxOffset;
    public final MutableState $offsetState$delegate;

    public DragOffsetHandler(float f, float f2, MutableState mutableState) {
        this.$initialOffset = f;
        this.$maxOffset = f2;
        this.$offsetState$delegate = mutableState;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        PointerInputChange change = (PointerInputChange)p0;
        Offset offset = (Offset)p1;
        change.consume();
        MutableState offsetState = this.$offsetState$delegate;
        // Without a stored offset the drag starts from the initial one.
        Float value = (Float)offsetState.getValue();
        float current = value != null ? value.floatValue() : this.$initialOffset;
        // Example: stored 50 and a drag of 30 with max 60 gives 80, clamped to 60; a drag of -70
        // from 50 clamps to 0.
        offsetState.setValue(kotlin.ranges.RangesKt.coerceIn(Offset.getY_impl(offset.unbox_impl()) + current, 0.0F, this.$maxOffset));
        return Unit.INSTANCE;
    }
}
