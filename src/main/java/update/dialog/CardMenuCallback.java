/*
 * Binds a five-argument callback to one CardMenu. On each invoke it calls the menu's five getters
 * and passes their values on, so the values come from invoke time, not construction time.
 */
package update.dialog;

import cn.garsatro.cskg.features.practice.CardMenu;

public final class CardMenuCallback implements kotlin.jvm.functions.Function0 {
    public final kotlin.jvm.functions.Function5 onAction;
    public final CardMenu menu;

    public CardMenuCallback(kotlin.jvm.functions.Function5 onAction, CardMenu menu) {
        this.onAction = onAction;
        this.menu = menu;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        kotlin.jvm.functions.Function5 onAction = this.onAction;
        CardMenu cardMenu = this.menu;
        String id = cardMenu.getId();
        Integer questionType = cardMenu.getQuestionType();
        String name = cardMenu.getName();
        Integer cnt = cardMenu.getCnt();
        Integer needVip = cardMenu.getNeedVip();
        // Boxed Integer values are passed as they are, so a null from any getter reaches the
        // callback as null.
        onAction.invoke(id, questionType, name, cnt, needVip);
        return kotlin.Unit.INSTANCE;
    }
}
