package app.nav;

import app.report.ui.EmptyListDefaults;
import l6.Function0;
import m1.n0_2;
import x5.Unit;

public final class RefreshQuestionsAction implements Function0 {
    public final n0_2 navigator;

    public RefreshQuestionsAction(n0_2 appNavController) {
        this.navigator = appNavController;
    }

    /**
     * The navigator is called first, then EmptyListDefaults is cleared, on every invocation.
     */
    public final Object invoke() {
        this.navigator.c();
        EmptyListDefaults.clear();
        return Unit.INSTANCE;
    }
}
