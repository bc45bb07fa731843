/*
 * Callback that pops the back stack and then empties the shared question list in
 * EmptyListDefaults. This is the same work as kind 0 of ClearQuestionsLambda.
 */
package app.nav;

import cn.garsatro.cskg.features.practice.Detail.Question;

import java.util.List;

import app.report.ui.EmptyListDefaults;

public final class ResetQuestionsLambda implements kotlin.jvm.functions.Function0 {
    public final androidx.navigation.NavHostController navController;

    public ResetQuestionsLambda(androidx.navigation.NavHostController navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        navController.popBackStack();
        List<Question> questions = EmptyListDefaults.questions;
        // The shared list is cleared only after the pop has been requested.
        EmptyListDefaults.clear();
        return kotlin.Unit.INSTANCE;
    }
}
