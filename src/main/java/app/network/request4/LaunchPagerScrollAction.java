/*
 * Click callback that launches a coroutine in the captured scope, running a PageScrollEffect for
 * the captured pager state and page.
 */
package app.network.request4;

import androidx.compose.foundation.pager.PagerState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class LaunchPagerScrollAction implements Function0 {
    public final CoroutineScope scope;
    public final PagerState pagerState;
    public final int page;
    public LaunchPagerScrollAction(CoroutineScope scope, PagerState pagerState, int page) {
        this.scope = scope;
        this.pagerState = pagerState;
        this.page = page;
    }
    @Override
    public Object invoke() {
        // 创建协程Lambda，执行滚动效果
        PageScrollEffect scrollEffect = new PageScrollEffect(pagerState, page, null);
        // 启动协程
        kotlinx.coroutines.BuildersKt.launch$default(scope, null, null, scrollEffect, 3, null);
        // Returns before the scroll finishes. Each call launches another coroutine rather than
        // replacing an earlier one.
        return Unit.INSTANCE;
    }
}
