/*
 * Callback chosen by kind. Kind 0 clears the view model's pending deep link and then pops the back
 * stack. Any other kind moves the question view model to the last question of the observed list.
 */
package app.nav;

import androidx.compose.runtime.State;

import java.util.List;

import app.deeplink.AppViewModel;
import app.practice.detail.QuestionViewModel;

public final class StateResetLambda implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int kind;
    public final Object arg;
    public final Object extra;

    /**
     * For kind 0, arg must be the AppViewModel and extra the controller, which is the reverse of
     * kind 0 in DismissLambda.
     */
    public StateResetLambda(int kind, Object arg, Object extra) {
        this.kind = kind;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (kind) {
            case 0: {
                AppViewModel state = (AppViewModel) arg;
                androidx.navigation.NavController navController = (androidx.navigation.NavHostController) extra;
                state.pendingDeepLink = null;
                navController.popBackStack();
                return kotlin.Unit.INSTANCE;
            }
            default:
                QuestionViewModel questionViewModel = (QuestionViewModel) arg;
                State<List<?>> questionsState = (State<List<?>>) extra;
                // getLastIndex is the size minus 1, so 10 questions give index 9. An empty list
                // gives -1, which is passed on unchanged.
                int lastIndex = kotlin.collections.CollectionsKt.getLastIndex(questionsState.getValue());
                questionViewModel.jumpToQuestion(lastIndex);
                return kotlin.Unit.INSTANCE;
        }
    }
}
