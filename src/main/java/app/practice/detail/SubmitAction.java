/*
 * Click action with two paths. In survey mode it opens FusionManager's shared instance on the
 * activity, or does nothing without an activity. Otherwise it reads the current selection. Only
 * when deptId, paper, selection and formState are all non-null does it launch
 * PracticeDetailKt$SurveyForm$1$1$1 with those values, in a coroutine started from
 * m0_2.a(viewModel).
 */
package app.practice.detail;

import android.app.Activity;

import androidx.compose.runtime.State;
import androidx.lifecycle.m0_2;

import app.network.request2.FusionManager;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class SubmitAction implements Function0 {
    public final Activity $activity;
    public final boolean $asSurvey;
    public final String $deptId;
    public final PracticeMode $formState;
    public final Integer $paper;
    public final State $selection$delegate;
    public final PracticeViewModel $viewModel;

    public SubmitAction(boolean z, Activity activity, PracticeMode f, String str, Integer num, PracticeViewModel practiceViewModel, State state) {
        this.$asSurvey = z;
        this.$activity = activity;
        this.$formState = f;
        this.$deptId = str;
        this.$paper = num;
        this.$viewModel = practiceViewModel;
        this.$selection$delegate = state;
    }

    @Override
    public final Object invoke() {
        if (this.$asSurvey) {
            Activity activity = this.$activity;
            if (activity != null) {
                FusionManager.Companion.getInstance().open(activity);
            }
        } else {
            // The selection is read when the action runs, not when it was built.
            final Integer value = (Integer)this.$selection$delegate.getValue();
            final String deptId = this.$deptId;
            if (deptId != null) {
                final Integer num = this.$paper;
                if (num != null && value != null) {
                    final PracticeMode formState = this.$formState;
                    if (formState != null) {
                        // Paper and selection are unboxed only after the null checks, so a missing
                        // value skips the launch instead of throwing.
                        int paper = num;
                        int selection = value;
                        PracticeViewModel viewModel = this.$viewModel;
                        kotlinx.coroutines.BuildersKt.launch$default(m0_2.a(viewModel), null, null, new PracticeDetailKt$SurveyForm$1$1$1(viewModel, formState, null, deptId, paper, selection, null), 3, null);
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
