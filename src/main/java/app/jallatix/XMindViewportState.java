/*
 * Immutable pair of zoom scale and pan offset, with the offset held as Compose's packed long form
 * of Offset. Equality, hashing and toString are all based on both values.
 */
package app.jallatix;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.geometry.Offset;

@StabilityInferred(
   parameters = 1
)
public final class XMindViewportState {
   public final float scale;
   public final long panOffset;

   public XMindViewportState(float scale, long panOffset) {
      this.scale = scale;
      this.panOffset = panOffset;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof XMindViewportState)) {
         return false;
      } else {
         XMindViewportState state = (XMindViewportState) other;
         // Scale uses Float.compare, so NaN scales compare equal; the pan is compared with
         // Offset's own equality on the packed value.
         if (Float.compare(this.scale, state.scale) != 0) {
            return false;
         } else {
            return Offset.equals_impl0(this.panOffset, state.panOffset);
         }
      }
   }

   @Override
   public final int hashCode() {
      int result = Float.hashCode(this.scale) * 31;
      // The hash combines both fields as 31 × hash(scale) + hash(pan), matching the fields that
      // equals checks.
      return result + Offset.hashCode_impl(this.panOffset);
   }

   @Override
   public final String toString() {
      String offset = Offset.toString_impl(this.panOffset);
      return "XMindViewportState(scale=" + this.scale + ", panOffset=" + offset + ")";
   }
}
