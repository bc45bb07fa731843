package app.report.ui;

import androidx.lifecycle.ViewModelKt;

import cn.garsatro.cskg.features.practice.Report.ReportDetailData;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.BuildersKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

/**
 * Loads the report once when the screen starts. It either uses the cached detail or launches a
 * network-style fetch.
 */
@DebugMetadata(c = "cn.garsatro.cskg.features.practice.Report.ReportScreenKt$ReportScreen$1$1", f = "ReportScreen.kt", l = {}, m = "invokeSuspend")
public final class ReportLoadCoroutine extends SuspendLambda implements Function2 {

    public final ReportViewModel viewModel;
    public final String practiceType;

    public ReportLoadCoroutine(Continuation continuation, String practiceType, ReportViewModel viewModel) {
        super(2, continuation);
        this.practiceType = practiceType;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets a fresh instance, so captured state is never shared between runs.
        return (Continuation<Unit>) (Continuation) new ReportLoadCoroutine(continuation, practiceType, viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReportLoadCoroutine)(Object)create((CoroutineScope)obj, (Continuation)obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        ReportDetailData reportDetail;
        // A null practiceType throws NullPointerException on the equals call.
        String practiceType = this.practiceType;
        // 本地课程练习直接使用 ReportDetailHolder 中的报告详情
        if (practiceType.equals("local_course_practice")) {
            // The holder is read but not cleared, so later local practice reports reuse the same
            // detail.
            reportDetail = ReportDetailHolder.reportDetail;
        } else {
            reportDetail = null;
        }
        ReportViewModel viewModel = this.viewModel;
        // If the holder is empty, a local practice falls through to the fetch as well.
        if (reportDetail != null) {
            // The detail is published before loading turns false. Observers that see loading end
            // can already read the detail.
            MutableStateFlow detailState = viewModel.detailState;
            detailState.getClass();
            detailState.updateState(null, reportDetail);
            MutableStateFlow loadingState = viewModel.loadingState;
            Boolean loadingValue = Boolean.FALSE;
            loadingState.getClass();
            loadingState.updateState(null, loadingValue);
            // Any error left from an earlier attempt is cleared once a detail is shown.
            viewModel.errorState.setValue(null);
        } else {
            BuildersKt.launch$default(ViewModelKt.getViewModelScope(viewModel), null, null, new ReportDetailFetcher(null, practiceType, viewModel), 3, null);
        }
        return Unit.INSTANCE;
    }
}
