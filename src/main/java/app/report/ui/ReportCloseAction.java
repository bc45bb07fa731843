/*
 * No-argument action with two modes chosen by useActivity. In activity mode it hands the stored
 * Activity to the SdkManager singleton. Otherwise it starts a ReportDetailFetcher for practiceType
 * in the view model's scope.
 */
package app.report.ui;

import android.app.Activity;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

import app.sdk.SdkManager;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ReportCloseAction implements Function0 {

    public final boolean useActivity;
    public final Activity activity;
    public final ReportViewModel viewModel;
    public final String practiceType;

    public ReportCloseAction(boolean useActivity, Activity activity, ReportViewModel viewModel, String practiceType) {
        this.useActivity = useActivity;
        this.activity = activity;
        this.viewModel = viewModel;
        this.practiceType = practiceType;
    }

    @Override
    public final Object invoke() {
        if (this.useActivity) {
            Activity activity = this.activity;
            // With useActivity true but a null activity, the action does nothing.
            if (activity != null) {
                SdkManager.Companion.getInstance().notifyActivity(activity);
            }
        } else {
            ReportViewModel reportViewModel = this.viewModel;
            // The fetch is launched in viewModelScope, so its lifetime follows the view model
            // rather than the caller of this action.
            BuildersKt.launch(ViewModelKt.getViewModelScope(reportViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ReportDetailFetcher(reportViewModel, this.practiceType).fetch(continuation));
        }
        return Unit.INSTANCE;
    }
}
