package app.nav;

import androidx.compose.runtime.State;

import java.util.List;

import app.deeplink.AppViewModel;
import app.practice.detail.QuestionViewModel;

public final class StateResetLambda implements l6.a_2 {
    public final int kind;
    public final Object arg;
    public final Object extra;

    public StateResetLambda(int kind, Object arg, Object extra) {
        this.kind = kind;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                AppViewModel state = (AppViewModel) arg;
                m1.v navController = (m1.n0_2) extra;
                // Cleared before the navController call, so anything that call triggers already
                // sees no pending deep link.
                state.pendingDeepLink = null;
                navController.c();
                return x5.d0_2.a;
            }
            default:
                QuestionViewModel questionViewModel = (QuestionViewModel) arg;
                State<List<?>> questionsState = (State<List<?>>) extra;
                // The list is read at invoke time, so the index follows the latest value of the
                // state.
                int lastIndex = y5.t.h(questionsState.getValue());
                questionViewModel.jumpToQuestion(lastIndex);
                return x5.d0_2.a;
        }
    }
}
