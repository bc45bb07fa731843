package app.report.ui;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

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
    public final MutableStateFlow detailState = StateFlowKt.MutableStateFlow(null);
    /**
     * Read-only view of detailState. Only the view model side writes the mutable flow.
     */
    public final StateFlow detailFlow = FlowKt.asStateFlow(detailState);

    /**
     * 加载中状态
     */
    public final MutableStateFlow loadingState = StateFlowKt.MutableStateFlow(false);
    /**
     * Loading starts false and is set false again once a detail is published.
     */
    public final StateFlow loadingFlow = FlowKt.asStateFlow(loadingState);

    /**
     * 错误信息
     */
    public final MutableStateFlow errorState = StateFlowKt.MutableStateFlow(null);
    /**
     * A null value means there is no error to show.
     */
    public final StateFlow errorFlow = FlowKt.asStateFlow(errorState);
}
