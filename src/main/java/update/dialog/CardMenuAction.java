/*
 * Packs one of two click behaviours into a single Function0, chosen by kind. One forwards a card
 * menu's fields to a five-argument callback; the other runs a zero-argument action once behind a
 * Boolean guard.
 */
package update.dialog;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.features.practice.CardMenu;

public final class CardMenuAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.Function callback;
    public final Object target;

    public CardMenuAction(kotlin.Function callback, Object target, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // kind 0 needs a Function5 callback and a CardMenu target. Other kinds need a Function0 and a
        // Boolean MutableState.
        switch (this.kind) {
            case 0:
                kotlin.jvm.functions.Function5 onAction = (kotlin.jvm.functions.Function5) this.callback;
                CardMenu cardMenu = (CardMenu) this.target;
                // Arguments go in the order getId, getQuestionType, getName, getCnt, getNeedVip,
                // which the callback's parameters must match.
                onAction.invoke(cardMenu.getId(), cardMenu.getQuestionType(), cardMenu.getName(), cardMenu.getCnt(), cardMenu.getNeedVip());
                return kotlin.Unit.INSTANCE;
            default:
                kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.callback;
                MutableState mutableState = (MutableState) this.target;
                // The guard is set to true before action runs, so a repeat tap while it is still
                // true does nothing. For example, two quick taps run action once until something
                // writes false back.
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    action.invoke();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
