package app.nav;

import android.app.Activity;

import app.network.request2.FusionManager;
import app.report.ui.EmptyListDefaults;
import cn.garsatro.cskg.features.practice.Report.ReportDetailData;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;
import androidx.navigation.NavController;
import kotlin.Unit;

/**
 * Kind 0 gates the "history" route on login and VIP status. Any other kind expects a
 * ReportDetailData payload.
 */
public final class HistoryActionLambda implements Function0 {
    public final int kind;
    public final Object payload;
    public final NavController navigator;

    public HistoryActionLambda(Object obj, NavController navActions, int i) {
        this.kind = i;
        this.payload = obj;
        this.navigator = navActions;
    }

    public final Object invoke() {
        int i = this.kind;
        NavController navActions = this.navigator;
        Object obj = this.payload;
        switch (i) {
            case 0:
                Activity activity = (Activity) obj;
                NavHostController appNavController = (NavHostController) navActions;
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
                        appNavController.navigate("history");
                        Unit unit = Unit.INSTANCE;
                    }
                }
                return Unit.INSTANCE;
            default:
                // showList receives the report's title and both lists before "review_history/all"
                // is passed to v.b.
                ReportDetailData reportDetailData = (ReportDetailData) obj;
                EmptyListDefaults.showList(reportDetailData.title, reportDetailData.emptyList, reportDetailData.materialsList);
                navActions.navigate("review_history/all");
                return Unit.INSTANCE;
        }
    }
}
