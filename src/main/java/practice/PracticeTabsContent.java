/*
 * Restart callback for PracticeScreenKt.PracticeScreen. It holds the header composable, five click
 * callbacks, the topic-selection callback and the saved changed bits. When Compose restarts the
 * scope, it calls PracticeScreen again with them.
 */
package practice;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

public final class PracticeTabsContent implements Function2 {
    public final Function3 header;
    public final Function0 onWrongClick;
    public final Function0 onFavoriteClick;
    public final Function0 onHistoryClick;
    public final Function0 onStartClick;
    public final Function0 onSwitchClick;
    public final Function1 onTopicSelected;
    /**
     * Changed bits from the original call. invoke sets the low bit before updateChangedFlags, so
     * each restart uses these bits and not the changedArg Compose supplies.
     */
    public final int changed;

    public PracticeTabsContent(Function3 header, Function0 onWrongClick, Function0 onFavoriteClick, Function0 onHistoryClick, Function0 onStartClick, Function0 onSwitchClick, Function1 onTopicSelected, int changed) {
        this.header = header;
        this.onWrongClick = onWrongClick;
        this.onFavoriteClick = onFavoriteClick;
        this.onHistoryClick = onHistoryClick;
        this.onStartClick = onStartClick;
        this.onSwitchClick = onSwitchClick;
        this.onTopicSelected = onTopicSelected;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // The arguments follow constructor order. Swapping two Function0 callbacks would still
        // compile but would attach the wrong click handler.
        PracticeScreenKt.PracticeScreen(header, onWrongClick, onFavoriteClick, onHistoryClick, onStartClick, onSwitchClick, onTopicSelected, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
