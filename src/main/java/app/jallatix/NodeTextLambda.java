/*
 * Restarts the XMindNodeCard composable with the text, line limits, label, size, padding, minimum
 * dimensions and style captured when it was built. It forwards them in constructor order, together
 * with the supplied Composer.
 */
package app.jallatix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class NodeTextLambda implements Function2 {
   public final String text;
   public final int maxLines;
   public final boolean singleLine;
   public final String label;
   public final NodeSize size;
   public final long padding;
   public final float minWidth;
   public final float minHeight;
   public final TextStyle style;
   public final int changedFlags;

   public NodeTextLambda(String text, int maxLines, boolean singleLine, String label, NodeSize size, long padding, float minWidth, float minHeight, TextStyle style, int changedFlags) {
      this.text = text;
      this.maxLines = maxLines;
      this.singleLine = singleLine;
      this.label = label;
      this.size = size;
      this.padding = padding;
      this.minWidth = minWidth;
      this.minHeight = minHeight;
      this.style = style;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      ((Integer) changedArg).intValue();
      // The lowest bit of the saved flags is forced on before normalising, so the card recomposes
      // even when none of the ten captured values changed.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      JallaTixKt.XMindNodeCard(this.text, this.maxLines, this.singleLine, this.label, this.size, this.padding, this.minWidth, this.minHeight, this.style, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
