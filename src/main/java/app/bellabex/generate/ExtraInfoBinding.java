/*
 * Restart callback shared by two composables, with kind choosing the target. Kind 0 redraws
 * BellaBexScreen from an action and a listener. Any other kind redraws QuestionSectionHeader from
 * an ExtraInfo and a Modifier. Both branches treat the captured dirty mask the same way.
 */
package app.bellabex.generate;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import cn.garsatro.cskg.features.real.ExtraInfo;

import app.practice.detail.QuestionSectionHeaderKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ExtraInfoBinding implements Function2 {
    /**
     * This is the changed mask recorded when the composable first ran. Each branch sets its bit 0
     * before passing it through updateChangedFlags.
     */
    public final int $$dirty;
    // Selects which composable this binding recomposes
    public final int kind;
    /**
     * The types of these two fields depend on kind. For kind 0 they are Function0 and Function1;
     * for any other kind they are ExtraInfo and Modifier. A mismatch fails with ClassCastException
     * inside invoke.
     */
    public final Object $value;
    public final Object $value2;

    public ExtraInfoBinding(int dirty, int kind, Object value, Object value2) {
        this.kind = kind;
        this.$value = value;
        this.$value2 = value2;
        this.$$dirty = dirty;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            // kind 0 expects a Function0 and a Function1 and recomposes BellaBexScreen.
            case 0:
                Function0 action = (Function0) this.$value;
                Function1 listener = (Function1) this.$value2;
                Composer composer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1);
                BellaBexScreen.BellaBexScreen(action, listener, composer, updateChangedFlags);
                return Unit.INSTANCE;
            // Every kind except 0 lands here, including negative values, so kind 1 and kind 7
            // behave the same.
            default:
                ExtraInfo extraInfo = (ExtraInfo) this.$value;
                Modifier modifier = (Modifier) this.$value2;
                Composer headerComposer = (Composer) composerArg;
                ((Number) changedArg).intValue();
                QuestionSectionHeaderKt.QuestionSectionHeader(extraInfo, modifier, headerComposer, RecomposeScopeImplKt.updateChangedFlags(this.$$dirty | 1));
                return Unit.INSTANCE;
        }
    }
}
