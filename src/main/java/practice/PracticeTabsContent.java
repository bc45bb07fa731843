package practice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import l6.a_2;
import l6.l_2;
import l6.p_2;
import l6.q_2;

import x5.d0_2;

/**
 * Captures every PracticeScreen argument so the screen can be recomposed with the same callbacks.
 */
public final class PracticeTabsContent implements p_2 {
    public final q_2 header;
    public final a_2 onWrongClick;
    public final a_2 onFavoriteClick;
    public final a_2 onHistoryClick;
    public final a_2 onStartClick;
    public final a_2 onSwitchClick;
    public final l_2 onTopicSelected;
    public final int changed;

    public PracticeTabsContent(q_2 header, a_2 onWrongClick, a_2 onFavoriteClick, a_2 onHistoryClick, a_2 onStartClick, a_2 onSwitchClick, l_2 onTopicSelected, int changed) {
        this.header = header;
        this.onWrongClick = onWrongClick;
        this.onFavoriteClick = onFavoriteClick;
        this.onHistoryClick = onHistoryClick;
        this.onStartClick = onStartClick;
        this.onSwitchClick = onSwitchClick;
        this.onTopicSelected = onTopicSelected;
        this.changed = changed;
    }

    /**
     * Restart callback. It calls PracticeScreen again with the captured arguments and the original
     * flags with bit 1 added. The flags passed in are only unboxed.
     */
    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        PracticeScreenKt.PracticeScreen(header, onWrongClick, onFavoriteClick, onHistoryClick, onStartClick, onSwitchClick, onTopicSelected, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return d0_2.a;
    }
}
