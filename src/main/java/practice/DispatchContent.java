/*
 * A single Function2 class acts as the restart callback for two composables, chosen by kind. Kind
 * 0 calls PracticeSetView again, and any other value calls ProfileScreenKt.ShareDialog. Both get
 * the same content function and the saved changed bits with the low bit set.
 */
package practice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.account.ProfileScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class DispatchContent implements Function2 {
    public final int kind;
    public final Function0 content;
    public final int changed;

    /**
     * The constructor takes changed, then kind, then content, which is not the field order, so
     * check argument positions at call sites.
     */
    public DispatchContent(int changed, int kind, Function0 content) {
        this.kind = kind;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Integer changedValue = (Integer) changedArg;
        switch (kind) {
            case 0: {
                // Either branch dereferences changedValue, so a null argument throws
                // NullPointerException; its value never reaches the composable, which gets only
                // the saved bits.
                changedValue.getClass();
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PracticeSetViewKt.PracticeSetView(content, composer, updatedChanged);
                return Unit.INSTANCE;
            }
            default: {
                changedValue.intValue();
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ProfileScreenKt.ShareDialog(content, composer, updatedChanged);
                return Unit.INSTANCE;
            }
        }
    }
}
