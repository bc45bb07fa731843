package app.report.ui;

import a7.FlowKt;
import a7.StateFlow;
import a7.StateFlowImpl;
import a7.StateFlowKt;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;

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
    public final StateFlowImpl detailState = StateFlowKt.MutableStateFlow(null);
    /**
     * Read-only view of detailState. Only the view model side writes the mutable flow.
     */
    public final StateFlow detailFlow = FlowKt.asStateFlow(detailState);

    /**
     * 加载中状态
     */
    public final StateFlowImpl loadingState = StateFlowKt.MutableStateFlow(false);
    /**
     * Loading starts false and is set false again once a detail is published.
     */
    public final StateFlow loadingFlow = FlowKt.asStateFlow(loadingState);

    /**
     * 错误信息
     */
    public final StateFlowImpl errorState = StateFlowKt.MutableStateFlow(null);
    /**
     * A null value means there is no error to show.
     */
    public final StateFlow errorFlow = FlowKt.asStateFlow(errorState);
}
