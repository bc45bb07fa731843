/*
 * Re-runs the JallaTix composable with its title, level, modifier and view model, so Compose can
 * restart that scope with the Composer it supplies.
 */
package app.jallatix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Restart lambda for JallaTix; the node field holds the view model passed as its fourth
 * argument.
 */
public final class TopicLambda implements Function2 {
   public final String title;
   public final int level;
   public final Modifier modifier;
   public final XMindViewModel node;
   public final int changedFlags;

   public TopicLambda(String title, int level, Modifier modifier, XMindViewModel node, int changedFlags) {
      this.title = title;
      this.level = level;
      this.modifier = modifier;
      this.node = node;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer) composerArg;
      ((Integer) changedArg).getClass();
      // Bit 0 of the captured flags is forced on before updateChangedFlags, so the restart always
      // re-executes JallaTix rather than skipping it.
      int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
      JallaTixKt.JallaTix(this.title, this.level, this.modifier, this.node, composer, updatedFlags);
      return Unit.INSTANCE;
   }
}
