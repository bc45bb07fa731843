package app.report.ui;

import androidx.compose.runtime.internal.StabilityInferred;

import cn.garsatro.cskg.features.practice.Report.ReportDetailData;

/**
 * 报告详情持有者
 */
@StabilityInferred(parameters = 0)
public final class ReportDetailHolder {

    /**  当前报告详情 */
    public static ReportDetailData reportDetail = null;
}
