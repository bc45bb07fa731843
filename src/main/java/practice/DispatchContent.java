package practice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.account.ProfileScreenKt;

import l6.a_2;
import l6.p_2;

import x5.d0_2;

public final class DispatchContent implements p_2 {
    public final int kind;
    public final a_2 content;
    public final int changed;

    /**
     * Argument order is changed, kind, content, which differs from the field order.
     */
    public DispatchContent(int changed, int kind, a_2 content) {
        this.kind = kind;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Integer changedValue = (Integer) changedArg;
        // Kind 0 restarts PracticeSetView and any other kind restarts ShareDialog. Both get
        // content and the original flags with bit 1 added.
        switch (kind) {
            case 0: {
                // Throws NullPointerException if the flags argument is null. Its value is
                // otherwise unused.
                changedValue.getClass();
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PracticeSetViewKt.PracticeSetView(content, composer, updatedChanged);
                return d0_2.a;
            }
            default: {
                changedValue.intValue();
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                ProfileScreenKt.ShareDialog(content, composer, updatedChanged);
                return d0_2.a;
            }
        }
    }
}
