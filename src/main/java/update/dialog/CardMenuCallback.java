package update.dialog;

import cn.garsatro.cskg.features.practice.CardMenu;

/**
 * Click handler that forwards one CardMenu to onAction.
 */
public final class CardMenuCallback implements l6.a_2 {
    public final l6.s_2 onAction;
    public final CardMenu menu;

    public CardMenuCallback(l6.s_2 onAction, CardMenu menu) {
        this.onAction = onAction;
        this.menu = menu;
    }

    @Override // l6.a_2
    public final Object invoke() {
        l6.s_2 onAction = this.onAction;
        CardMenu cardMenu = this.menu;
        String id = cardMenu.id;
        Integer questionType = cardMenu.questionType;
        String name = cardMenu.name;
        Integer cnt = cardMenu.cnt;
        Integer needVip = cardMenu.needVip;
        // Fields go in the order id, questionType, name, cnt, needVip, and onAction must take them
        // in that order.
        onAction.invoke(id, questionType, name, cnt, needVip);
        return x5.d0_2.a;
    }
}
