package app.nav;

import android.app.Activity;

import androidx.compose.runtime.MutableState;

import app.network.request2.FusionManager;
import app.report.ui.EmptyListDefaults;
import cn.garsatro.cskg.features.practice.Report.ReportDetailData;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavHostController;
import androidx.navigation.NavController;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * The three fields change meaning with kind. For kind 0 they hold the navigator, activity and
 * state. For any other kind they hold an ArrayList, a ReportDetailData and a v.
 */
public final class VipCheckLambda implements Function0<Unit> {
    public final int kind;
    public final Object navigator;
    public final Object activity;
    public final Object state;

    public VipCheckLambda(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.navigator = obj;
        this.activity = obj2;
        this.state = obj3;
    }

    public final Unit invoke() {
        int i = this.kind;
        Object obj = this.state;
        Object obj2 = this.activity;
        Object obj3 = this.navigator;
        switch (i) {
            case 0:
                NavHostController appNavController = (NavHostController) obj3;
                Activity activity = (Activity) obj2;
                MutableState mutableState = (MutableState) obj;
                FusionManager.ObsSingleton companion = FusionManager.ObsSingleton;
                // A logged-in user goes straight to "vip". Otherwise the state is set true first.
                // notifyActivity runs when an activity exists, and "login" is used only when the
                // activity is null.
                if (companion.getInstance().isLogin()) {
                    appNavController.navigate("vip");
                } else {
                    List<BottomNavItem> list = TabRoutesList.tabs;
                    mutableState.setValue(Boolean.TRUE);
                    if (activity != null) {
                        companion.getInstance().notifyActivity(activity);
                    } else {
                        appNavController.navigate("login");
                    }
                }
                return Unit.INSTANCE;
            default:
                // The field names do not match this branch: navigator holds the list, activity
                // holds the report and state holds the v.
                ArrayList arrayList = (ArrayList) obj3;
                ReportDetailData reportDetailData = (ReportDetailData) obj2;
                // The title gets a fixed suffix, and the captured list takes the place of the
                // report's emptyList. materialsList is still taken from the report.
                EmptyListDefaults.showList(androidx.compose.runtime.changelist.d_2.b(reportDetailData.title, " - 错题"), arrayList, reportDetailData.materialsList);
                ((NavController) obj).navigate("review_history/wrong");
                return Unit.INSTANCE;
        }
    }
}
