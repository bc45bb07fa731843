package app.nav;

import android.app.Activity;

import app.network.request2.FusionManager;
import app.report.ui.EmptyListDefaults;
import cn.garsatro.cskg.features.practice.Report.ReportDetailData;
import l6.Function0;
import m1.n0_2;
import m1.v;
import x5.Unit;

/**
 * Kind 0 gates the "history" route on login and VIP status. Any other kind expects a
 * ReportDetailData payload.
 */
public final class HistoryActionLambda implements Function0 {
    public final int kind;
    public final Object payload;
    public final v navigator;

    public HistoryActionLambda(Object obj, v navActions, int i) {
        this.kind = i;
        this.payload = obj;
        this.navigator = navActions;
    }

    public final Object invoke() {
        int i = this.kind;
        v navActions = this.navigator;
        Object obj = this.payload;
        switch (i) {
            case 0:
                Activity activity = (Activity) obj;
                n0_2 appNavController = (n0_2) navActions;
                // A null activity turns kind 0 into a no-op, whatever the login state.
                if (activity != null) {
                    FusionManager instance = FusionManager.Companion.getInstance();
                    // Logged out runs onDismiss, and logged in without VIP runs observer. Either
                    // handler is skipped when null. Only a logged-in VIP user reaches "history".
                    if (!instance.isLogin()) {
                        DispatchLambda dispatchLambda = instance.onDismiss;
                        if (dispatchLambda != null) {
                            dispatchLambda.invoke();
                        }
                    } else if (!instance.isVipBank()) {
                        VipOrRefreshLambda vipOrRefreshLambda = instance.observer;
                        if (vipOrRefreshLambda != null) {
                            vipOrRefreshLambda.invoke();
                        }
                    } else {
                        v.b(appNavController, "history");
                        Unit unit = Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            default:
                // showList receives the report's title and both lists before "review_history/all"
                // is passed to v.b.
                ReportDetailData reportDetailData = (ReportDetailData) obj;
                EmptyListDefaults.showList(reportDetailData.title, reportDetailData.emptyList, reportDetailData.materialsList);
                v.b(navActions, "review_history/all");
                return Unit.INSTANCE;
        }
    }
}
