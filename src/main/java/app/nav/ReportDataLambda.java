package app.nav;

import cn.garsatro.cskg.features.practice.Report.ReportDetailData;

public final class ReportDataLambda implements l6.a_2 {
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
                ((m1.n0_2) arg).c();
                return x5.d0_2.a;
            default:
                ReportDetailData reportDetailData = (ReportDetailData) arg;
                // Parses again at every invoke; nothing is cached, so each call repeats the work.
                return reportDetailData.parseExtraInfo();
        }
    }
}
