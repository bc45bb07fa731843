package app.recite.ui;

import android.app.Activity;

import cn.garsatro.cskg.data.DataStoreManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.BuildersKt;

import app.network.request2.FusionManager;

// 开始按钮回调：有 Activity 时交给 FusionManager，否则在协程中刷新数据
public final class ReciteStartAction implements Function0 {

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
    public final Object invoke() {
        // Exactly one branch runs per click. With useActivity set, a null activity makes the click
        // do nothing, with no fallback to the refresh branch.
        if (this.useActivity) {
            Activity activity = this.activity;
            if (activity != null) {
                FusionManager.factory.getInstance().notifyActivity(activity);
            }
        } else {
            // This branch ignores activity even when one is present.
            BuildersKt.launch$default(this.scope, null, null, new ReciteBankRefreshLambda(this.dataStore, this.viewModel, null), 3, null);
        }
        return Unit.INSTANCE;
    }
}
