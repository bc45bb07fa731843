/*
 * Restarts XMindToggleHitTarget with the captured offset, scale and content callback. It passes
 * the supplied Composer and the saved changed flags with the forced bit set.
 */
package app.jallatix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ScaleLambda implements Function2 {
   public final long offset;
   public final float scale;
   public final Function0 content;
   public final int changedFlags;

   public ScaleLambda(long offset, float scale, Function0 content, int changedFlags) {
      this.offset = offset;
      this.scale = scale;
      this.content = content;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      ((Integer) changedArg).intValue();
      // Each restart recomputes the flags from the same captured value, so repeated calls pass
      // identical flags.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      JallaTixKt.XMindToggleHitTarget(this.offset, this.scale, this.content, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
