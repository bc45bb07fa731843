package app.nav;

import android.app.Activity;

import app.network.request2.FusionManager;
import cn.garsatro.cskg.data.DataStoreManager;
import l6.Function0;
import x5.Unit;
import x6.CoroutineScopeKt;

public final class LogoutAction implements Function0 {
    public final Activity activity;
    public final DataStoreManager dataStore;

    public LogoutAction(Activity activity, DataStoreManager dataStoreManager) {
        this.activity = activity;
        this.dataStore = dataStoreManager;
    }

    /**
     * Clearing user info is launched on a fresh scope and not awaited, so notifyActivity can run
     * before it finishes. A null activity skips only the notification.
     */
    public final Object invoke() {
        a1.d_2.k(CoroutineScopeKt.CoroutineScope(x6.t0_2.b), null, null, new ClearUserInfoTask(this.dataStore, null), 3);
        Activity activity = this.activity;
        if (activity != null) {
            FusionManager.Companion.getInstance().notifyActivity(activity);
        }
        return Unit.INSTANCE;
    }
}
