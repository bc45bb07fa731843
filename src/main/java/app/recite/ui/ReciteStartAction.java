/*
 * Start-button action that picks one of two branches from useActivity. When useActivity is true,
 * it passes a non-null activity to the FusionManager singleton. Otherwise it launches a coroutine
 * in the captured scope that runs reciteBankRefresh with the data store and view model. Either way
 * invoke returns at once, and the refresh runs later.
 */
package app.recite.ui;

import android.app.Activity;

import cn.garsatro.cskg.data.DataStoreManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import app.network.request2.FusionManager;

// 开始按钮回调：有 Activity 时交给 FusionManager，否则在协程中刷新数据
public final class ReciteStartAction implements Function0<Unit> {

    public final boolean useActivity;
    public final Activity activity;
    public final CoroutineScope scope;
    public final DataStoreManager dataStore;
    public final ReciteViewModel viewModel;

    public ReciteStartAction(boolean z, Activity activity, CoroutineScope coroutineScope, DataStoreManager dataStoreManager, ReciteViewModel reciteViewModel) {
        this.useActivity = z;
        this.activity = activity;
        this.scope = coroutineScope;
        this.dataStore = dataStoreManager;
        this.viewModel = reciteViewModel;
    }

    @Override
    public final Unit invoke() {
        // If useActivity is true and activity is null, nothing happens and no refresh is launched.
        if (this.useActivity) {
            Activity activity = this.activity;
            if (activity != null) {
                FusionManager.ObsSingleton.getInstance().notifyActivity(activity);
            }
        } else {
            // The coroutine is launched with an empty context and default start, so it takes its
            // dispatcher and job from the scope; the lambda ignores its own scope argument.
            BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ReciteBankRefreshLambdaKt.reciteBankRefresh(this.dataStore, this.viewModel, continuation));
        }
        return Unit.INSTANCE;
    }
}
