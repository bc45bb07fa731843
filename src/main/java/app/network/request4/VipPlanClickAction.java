/*
 * Plan-card click handler that stores the plan's id in selectedPlanId and logs the id, title and
 * display price under the "VipPayment" tag. It then launches ScrollToVipItem in the captured scope
 * with the full plan list, the clicked plan and the list state. The state write happens first and
 * synchronously, so the selection changes even if the scroll coroutine is cancelled or fails.
 */
package app.network.request4;

import android.util.Log;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class VipPlanClickAction implements Function0<Unit> {
    public final CoroutineScope scope;
    public final List<VipPackage> plans;
    public final MutableState<String> selectedPlanId;
    public final VipPackage plan;
    public final LazyListState listState;
    public VipPlanClickAction(VipPackage plan, CoroutineScope scope, MutableState<String> selectedPlanId, List<VipPackage> plans, LazyListState listState) {
        this.plan = plan;
        this.scope = scope;
        this.selectedPlanId = selectedPlanId;
        this.plans = plans;
        this.listState = listState;
    }

    @Override
    public Unit invoke() {
        // 1. 设置当前选中
        String packageId = plan.getId();
        selectedPlanId.setValue(packageId);
        String planTitle = plan.getTitle();
        String planPrice = plan.getDisplayPrice();
        // 2. 打印日志
        String logMessage = "选择会员套餐: packageId=" + packageId + ", title=" + planTitle + ", price=" + planPrice;
        Log.d("VipPayment", logMessage);
        // 3. 启动滑动效果
        ScrollToVipItem scrollToVipItem = new ScrollToVipItem(plans, plan, listState, null);
        // Each click launches a separate coroutine and returns without waiting, so rapid clicks
        // can leave several scrolls running in the same scope.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, scrollToVipItem);
        return Unit.INSTANCE;
    }
}
