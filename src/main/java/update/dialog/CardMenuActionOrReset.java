/*
 * Holds either a card-menu forwarding action or a two-state reset, selected by kind. first and
 * second are untyped, so their real types depend on kind, and a mismatch throws ClassCastException
 * when invoked.
 */
package update.dialog;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.features.practice.CardMenu;

public final class CardMenuActionOrReset implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public CardMenuActionOrReset(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                kotlin.jvm.functions.Function5 onAction = (kotlin.jvm.functions.Function5) this.first;
                CardMenu cardMenu = (CardMenu) this.second;
                onAction.invoke(cardMenu.getId(), cardMenu.getQuestionType(), cardMenu.getName(), cardMenu.getCnt(), cardMenu.getNeedVip());
                return kotlin.Unit.INSTANCE;
            default:
                MutableState firstState = (MutableState) this.first;
                MutableState secondState = (MutableState) this.second;
                // Any kind other than 0 takes this branch: first becomes false, then second
                // becomes the empty string.
                firstState.setValue(Boolean.FALSE);
                secondState.setValue("");
                return kotlin.Unit.INSTANCE;
        }
    }
}
