package update.dialog;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.features.practice.CardMenu;

public final class CardMenuAction implements l6.a_2 {
    public final int kind;
    public final x5.f_2 callback;
    public final Object target;

    public CardMenuAction(x5.f_2 callback, Object target, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.target = target;
    }

    @Override // l6.a_2
    public final Object invoke() {
        // kind 0 needs an l6.s_2 callback and a CardMenu target. Other kinds need an l6.a_2 and a
        // Boolean MutableState.
        switch (this.kind) {
            case 0:
                l6.s_2 onAction = (l6.s_2) this.callback;
                CardMenu cardMenu = (CardMenu) this.target;
                onAction.invoke(cardMenu.id, cardMenu.questionType, cardMenu.name, cardMenu.cnt, cardMenu.needVip);
                return x5.d0_2.a;
            default:
                l6.a_2 action = (l6.a_2) this.callback;
                MutableState mutableState = (MutableState) this.target;
                // The flag is set before action runs. Repeat calls, including one made from inside
                // action, do nothing until it is reset to false.
                if (!((Boolean) mutableState.getValue()).booleanValue()) {
                    mutableState.setValue(Boolean.TRUE);
                    action.invoke();
                }
                return x5.d0_2.a;
        }
    }
}
