/*
 * Immutable width and height pair with value semantics, stored as the per-path values of the
 * measured node sizes.
 */
package app.jallatix;

public final class NodeSize {
   public final float width;
   public final float height;

   public NodeSize(float width, float height) {
      this.width = width;
      this.height = height;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof NodeSize)) {
         return false;
      } else {
         NodeSize size = (NodeSize) other;
         // Float.compare makes NaN equal to NaN and 0.0 unequal to -0.0, which keeps equals
         // consistent with hashCode.
         if (Float.compare(this.width, size.width) != 0) {
            return false;
         } else {
            return Float.compare(this.height, size.height) == 0;
         }
      }
   }

   @Override
   public final int hashCode() {
      int result = Float.hashCode(this.width) * 31;
      return result + Float.hashCode(this.height);
   }

   @Override
   public final String toString() {
      return "NodeSize(width=" + this.width + ", height=" + this.height + ")";
   }
}
