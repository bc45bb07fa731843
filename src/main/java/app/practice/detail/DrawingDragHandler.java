/*
 * Transform-gesture handler: each gesture event multiplies the shared scale state by the zoom
 * factor and clamps it. It then either moves the view by the pan amount or recenters it. The three
 * float states are shared with the code that reads them, so every update here is visible to those
 * readers.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.geometry.Offset;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.ranges.RangesKt;

/**
 * 手势处理函数：缩放 + 拖拽
 */
public final class DrawingDragHandler implements Function4 {
    public final MutableFloatState $scale$delegate;
    public final MutableFloatState $offsetX$delegate;
    public final MutableFloatState $offsetY$delegate;

    public DrawingDragHandler(MutableFloatState scale, MutableFloatState offsetX, MutableFloatState offsetY) {
        this.$scale$delegate = scale;
        this.$offsetX$delegate = offsetX;
        this.$offsetY$delegate = offsetY;
    }

    @Override // kotlin.jvm.functions.Function4
    public Object invoke(Object centroid, Object pan, Object zoom, Object rotation) {
        return handleTransform((Offset) centroid, (Offset) pan, ((Float) zoom).floatValue(), ((Float) rotation).floatValue());
    }

    public final Object handleTransform(Offset offset, Offset heavyOffset, float zoom, float rotation) {
        MutableFloatState scale = this.$scale$delegate;
        // Scale stays within 1 to 5. For example, 4 × 1.5 = 6 is cut to 5, and 1 × 0.8 = 0.8 is
        // raised to 1.
        scale.setFloatValue(RangesKt.coerceIn(scale.getFloatValue() * zoom, 1.0f, 5.0f));
        if (scale.getFloatValue() > 1.0f) {
            MutableFloatState offsetX = this.$offsetX$delegate;
            offsetX.setFloatValue(offsetX.getFloatValue() + Offset.getX_impl(heavyOffset.unbox_impl()));
            MutableFloatState offsetY = this.$offsetY$delegate;
            offsetY.setFloatValue(offsetY.getFloatValue() + Offset.getY_impl(heavyOffset.unbox_impl()));
        } else {
            this.$offsetX$delegate.setFloatValue(0.0f);
            this.$offsetY$delegate.setFloatValue(0.0f);
        }
        return Unit.INSTANCE;
    }
}
