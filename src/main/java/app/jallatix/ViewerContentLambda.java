/*
 * One restart function shared by three composables and chosen by kind. A kind of 0 re-runs
 * XMindMessage, 1 re-runs OptionalUpdateContent, and any other value re-runs memorySettingRow.
 * Each branch casts arg1 and arg3 to the types its target expects and passes arg2 as a callback,
 * with the saved flags forced and normalised.
 */
package app.jallatix;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import cn.garsatro.cskg.features.practice.VersionCheck;
import app.network.request3.MemoryCardScreenKt;
import update.dialog.ForceUpdateDialogKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ViewerContentLambda implements Function2 {
   public final Object arg1;
   public final Function0 arg2;
   public final Object arg3;
   public final int changedFlags;
   public final int kind;

   public ViewerContentLambda(Object arg1, Function0 arg2, Object arg3, int changedFlags, int kind) {
      this.kind = kind;
      this.arg1 = arg1;
      this.arg2 = arg2;
      this.arg3 = arg3;
      this.changedFlags = changedFlags;
   }

   /**
    * Builds the settings-row variant. kind is fixed at 2, which falls to the default branch, and
    * the parameters arrive as arg1, arg3, arg2 rather than in field order.
    */
   public ViewerContentLambda(String arg1, String arg3, Function0 arg2, int changedFlags) {
      this.kind = 2;
      this.arg1 = arg1;
      this.arg3 = arg3;
      this.arg2 = arg2;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            String message = (String) this.arg1;
            Modifier modifier = (Modifier) this.arg3;
            Composer composer = (Composer) composerArg;
            ((Integer) changedArg).intValue();
            // XMindMessage takes the flags and Composer first, then the modifier, message and
            // arg2, unlike the other two branches.
            JallaTixKt.XMindMessage(RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), composer, modifier, message, this.arg2);
            return Unit.INSTANCE;
         }
         case 1: {
            VersionCheck versionCheck = (VersionCheck) this.arg1;
            Function0 action = (Function0) this.arg3;
            Composer composer = (Composer) composerArg;
            ((Integer) changedArg).intValue();
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            // Here arg2 goes second and arg3 third, cast to Function0; an arg3 of any other type
            // throws ClassCastException.
            ForceUpdateDialogKt.OptionalUpdateContent(versionCheck, this.arg2, action, composer, updatedFlags);
            return Unit.INSTANCE;
         }
         default: {
            String title = (String) this.arg1;
            String value = (String) this.arg3;
            Composer composer = (Composer) composerArg;
            ((Integer) changedArg).getClass();
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            // Title and value come from arg1 and arg3 in that order, with arg2 last before the
            // Composer.
            MemoryCardScreenKt.memorySettingRow(title, value, this.arg2, composer, updatedFlags);
            return Unit.INSTANCE;
         }
      }
   }
}
