package app.report.ui;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import cn.garsatro.cskg.features.practice.Report.ReportDetailData;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * 报告页面的 ViewModel
 *
 * 负责管理报告详情数据和相关状态：
 * - 报告详情数据
 * - 加载状态
 * - 错误信息
 */
@StabilityInferred(parameters = 0)
public final class ReportViewModel extends ViewModel {

    /**
     * 报告详情数据
     */
    public final MutableStateFlow<ReportDetailData> detailState = StateFlowKt.MutableStateFlow(null);
    /**
     * Read-only view of detailState. Only the view model side writes the mutable flow.
     */
    public final StateFlow<ReportDetailData> detailFlow = FlowKt.asStateFlow(detailState);

    /**
     * 加载中状态
     */
    public final MutableStateFlow<Boolean> loadingState = StateFlowKt.MutableStateFlow(false);
    /**
     * Loading starts false and is set false again once a detail is published.
     */
    public final StateFlow<Boolean> loadingFlow = FlowKt.asStateFlow(loadingState);

    /**
     * 错误信息
     */
    public final MutableStateFlow<String> errorState = StateFlowKt.MutableStateFlow(null);
    /**
     * A null value means there is no error to show.
     */
    public final StateFlow<String> errorFlow = FlowKt.asStateFlow(errorState);

    /**
     * Loads the report of practiceType (an exam log id, or "local_course_practice" for the detail
     * ReportDetailHolder holds).
     */
    public final void getReportDetail(String practiceType) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ReportLoadCoroutine(null, practiceType, this));
    }

    /** Loads the report again, after an error or a login. */
    public final void refreshData(String practiceType) {
        getReportDetail(practiceType);
    }
}
