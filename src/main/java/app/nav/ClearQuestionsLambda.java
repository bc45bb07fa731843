package app.nav;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.features.practice.Detail.Question;

import java.util.List;

import app.report.ui.EmptyListDefaults;

/**
 * kind 0 makes the navController call and then clears the shared questions; any other kind writes
 * to the state.
 */
public final class ClearQuestionsLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object arg;

    public ClearQuestionsLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                androidx.navigation.NavHostController navController = (androidx.navigation.NavHostController) arg;
                navController.c();
                List<Question> questions = EmptyListDefaults.questions;
                // Clearing follows the navController call, so that call still sees the old
                // questions.
                EmptyListDefaults.clearQuestions();
                return kotlin.Unit.INSTANCE;
            default:
                ((MutableState<Boolean>) arg).setValue(null);
                return kotlin.Unit.INSTANCE;
        }
    }
}
