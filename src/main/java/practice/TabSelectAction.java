package practice;

import l6.a_2;

import x5.d0_2;
import x5.m_2;

public final class TabSelectAction implements a_2 {

    public final m_2 tabSelection;

    public final a_2 wrong;

    public final a_2 favorite;

    public final a_2 history;

    public TabSelectAction(m_2 tabSelection, a_2 wrong, a_2 favorite, a_2 history) {
        this.tabSelection = tabSelection;
        this.wrong = wrong;
        this.favorite = favorite;
        this.history = history;
    }

    @Override
    public final Object invoke() {
        // The cast requires a String. A null value would throw at hashCode.
        String str = (String) tabSelection.c;
        // Matches on hashCode, then equals confirms the exact title. The titles are my favorites,
        // my wrong answers and practice history. Any other title does nothing.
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
        return d0_2.a;
    }
}
