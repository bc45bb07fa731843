/*
 * One restart function shared by two composables and picked by kind. A kind of 0 re-runs
 * XMindLoading with content as its Modifier; any other value re-runs SimpleNavApp with content as
 * its NavContent. The captured content must match the kind, or the cast throws ClassCastException.
 */
package app.jallatix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.nav.AppNavHost;
import app.navigation.NavContent;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ModifierContentLambda implements Function2 {
   public final int kind;
   public final Object content;
   public final int changedFlags;

   public ModifierContentLambda(Object content, int changedFlags, int kind) {
      this.kind = kind;
      this.content = content;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            Modifier modifier = (Modifier) this.content;
            Composer composer = (Composer) composerArg;
            ((Integer) changedArg).intValue();
            // Both branches pass the saved flags with the lowest bit set through
            // updateChangedFlags, the same forced-restart handling used by the other restart
            // functions here.
            JallaTixKt.XMindLoading(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
            return Unit.INSTANCE;
         }
         default: {
            NavContent navContent = (NavContent) this.content;
            Composer composer = (Composer) composerArg;
            ((Integer) changedArg).getClass();
            AppNavHost.SimpleNavApp(navContent, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
            return Unit.INSTANCE;
         }
      }
   }
}
