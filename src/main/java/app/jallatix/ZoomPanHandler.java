/*
 * Transform-gesture callback that updates the shared scale and offset states. It clamps the new
 * scale, zooms the offset around the gesture centroid, adds the pan, clamps the result to the
 * content bounds, and writes the offset before the scale.
 */
package app.jallatix;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function4;
import kotlin.ranges.RangesKt;
import kotlin.Unit;

public final class ZoomPanHandler implements Function4 {
   public final float minScale;
   public final Rect bounds;
   public final Density density;
   public final MutableState scaleState;
   public final MutableState offsetState;
   public final MutableState sizeState;

   public ZoomPanHandler(float minScale, Rect bounds, Density density, MutableState scaleState, MutableState offsetState, MutableState sizeState) {
      this.minScale = minScale;
      this.bounds = bounds;
      this.density = density;
      this.scaleState = scaleState;
      this.offsetState = offsetState;
      this.sizeState = sizeState;
   }

   @Override
   public final Object invoke(Object centroidArg, Object panArg, Object zoomArg, Object rotationArg) {
      Offset centroid = (Offset) centroidArg;
      Offset pan = (Offset) panArg;
      float zoom = (Float) zoomArg;
      ((Float) rotationArg).getClass();
      MutableState scaleState = this.scaleState;
      // The product is clamped to [minScale, 2]. For example, a current scale of 1.8 and a zoom of
      // 1.25 gives 2.25, which is stored as 2.0.
      float newScale = RangesKt.coerceIn(JallaTixKt.scaleOf(scaleState) * zoom, this.minScale, 2.0F);
      // The ratio uses the clamped value, so it shrinks at the limit: 2.0 / 1.8 ≈ 1.11 rather than
      // 1.25.
      float scaleChange = newScale / ((Number) scaleState.getValue()).floatValue();
      // The new offset is (offset − centroid) × scaleChange + centroid + pan, before clampOffset.
      // For example, offset (0, 0), centroid (100, 100), change 2 and pan (10, 0) give (−90,
      // −100).
      MutableState offsetState = this.offsetState;
      // Zoom around the gesture centroid, then apply the pan and keep the content in bounds
      offsetState.setValue(Offset.box_impl(JallaTixKt.clampOffset(Offset.plus_MK_Hz9U(Offset.plus_MK_Hz9U(Offset.times_tuRUvjQ(Offset.minus_MK_Hz9U(JallaTixKt.offsetOf(offsetState),
            centroid.unbox_impl()), scaleChange), centroid.unbox_impl()), pan.unbox_impl()), newScale,
            ((IntSize) this.sizeState.getValue()).unbox_impl(), this.bounds, this.density)));
      // Scale is written last. scaleChange was already taken from the old value, and clampOffset
      // received newScale directly.
      scaleState.setValue(newScale);
      return Unit.INSTANCE;
   }
}
