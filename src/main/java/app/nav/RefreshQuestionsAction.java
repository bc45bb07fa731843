/*
 * Leaves the current screen by popping the back stack, then empties EmptyListDefaults. That is the
 * same shared list HistoryActionLambda and VipCheckLambda fill before opening review routes.
 */
package app.nav;

import app.report.ui.EmptyListDefaults;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;
import kotlin.Unit;

public final class RefreshQuestionsAction implements Function0 {
    public final NavHostController navigator;

    public RefreshQuestionsAction(NavHostController appNavController) {
        this.navigator = appNavController;
    }

    public final Object invoke() {
        this.navigator.popBackStack();
        EmptyListDefaults.clear();
        return Unit.INSTANCE;
    }
}
