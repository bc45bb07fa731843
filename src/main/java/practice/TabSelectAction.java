/*
 * Action that dispatches on the first element of a Pair. Each of three recognised labels runs the
 * favorite, wrong or history callback, and any other string does nothing.
 */
package practice;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.Pair;

public final class TabSelectAction implements Function0<Unit> {

    /**
     * Only the first component is read; the second plays no part here.
     */
    public final Pair tabSelection;

    public final Function0 wrong;

    public final Function0 favorite;

    public final Function0 history;

    public TabSelectAction(Pair tabSelection, Function0 wrong, Function0 favorite, Function0 history) {
        this.tabSelection = tabSelection;
        this.wrong = wrong;
        this.favorite = favorite;
        this.history = history;
    }

    @Override
    public final Unit invoke() {
        // The first component must be a String; a null one throws on hashCode.
        String str = (String) tabSelection.getFirst();
        // Each case is matched on hashCode and then confirmed with equals, so a different string
        // with the same hash reaches break without a call.
        switch (str.hashCode()) {
            case 777897260:
                if (str.equals("我的收藏")) {
                    favorite.invoke();
                    break;
                }
                break;
            case 778282098:
                if (str.equals("我的错题")) {
                    wrong.invoke();
                    break;
                }
                break;
            case 986713577:
                if (str.equals("练习历史")) {
                    history.invoke();
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
