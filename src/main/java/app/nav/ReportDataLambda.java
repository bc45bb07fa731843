/*
 * Callback chosen by kind. Kind 0 pops the back stack and returns Unit. Any other kind returns the
 * result of parseExtraInfo on the report detail data.
 */
package app.nav;

import cn.garsatro.cskg.features.practice.Report.ReportDetailData;

public final class ReportDataLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object arg;

    public ReportDataLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((androidx.navigation.NavHostController) arg).popBackStack();
                return kotlin.Unit.INSTANCE;
            default:
                ReportDetailData reportDetailData = (ReportDetailData) arg;
                // parseExtraInfo runs on every invoke, and its result is not kept between calls.
                return reportDetailData.parseExtraInfo();
        }
    }
}
