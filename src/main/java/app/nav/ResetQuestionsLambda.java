package app.nav;

import cn.garsatro.cskg.features.practice.Detail.Question;

import java.util.List;

import app.report.ui.EmptyListDefaults;

public final class ResetQuestionsLambda implements l6.a_2 {
    public final m1.n0_2 navController;

    public ResetQuestionsLambda(m1.n0_2 navController) {
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        navController.c();
        List<Question> questions = EmptyListDefaults.questions;
        // The shared questions are cleared only after the navController call, so that call still
        // sees them.
        EmptyListDefaults.clearQuestions();
        return x5.d0_2.a;
    }
}
