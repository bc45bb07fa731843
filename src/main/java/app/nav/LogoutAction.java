/*
 * Logs the user out in two steps. First it starts a ClearUserInfoTask on a new IO-dispatcher scope
 * to wipe stored user data through the DataStoreManager. Then, if an Activity was given, it hands
 * that Activity to FusionManager.notifyActivity. The launch returns at once, so notifyActivity may
 * run before the clear has finished.
 */
package app.nav;

import android.app.Activity;

import app.network.request2.FusionManager;
import cn.garsatro.cskg.data.DataStoreManager;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;

public final class LogoutAction implements Function0 {
    public final Activity activity;
    public final DataStoreManager dataStore;

    public LogoutAction(Activity activity, DataStoreManager dataStoreManager) {
        this.activity = activity;
        this.dataStore = dataStoreManager;
    }

    public final Object invoke() {
        // The scope is created fresh and not kept anywhere, so no screen's lifecycle cancels this
        // job; it runs until ClearUserInfoTask ends.
        kotlinx.coroutines.BuildersKt.launch(CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ClearUserInfoTask(this.dataStore));
        Activity activity = this.activity;
        if (activity != null) {
            FusionManager.ObsSingleton.getInstance().notifyActivity(activity);
        }
        return Unit.INSTANCE;
    }
}
