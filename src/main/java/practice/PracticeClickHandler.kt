/*
 * Handles a click on a practice entry. It does nothing without an activity, then branches on the
 * selected entry's title. The 历年真题 entry needs only a login, while every other entry needs a login
 * and a VIP bank before PracticeStartAction runs with the purchase and VIP callbacks.
 */
package practice

import app.network.request2.FusionManager
import practice.TabSelectAction as PracticeStartAction

/**
 * 练习入口的点击处理
 */
class PracticeClickHandler(
    val activity: android.app.Activity?,
    val selected: Pair<String, Any>,
    val onAllowed: () -> Unit,
    val onPurchase: () -> Unit,
    val onPurchaseDone: () -> Unit,
    val onVip: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        activity ?: return
        if (selected.first == "历年真题") {
            if (FusionManager.getInstance().isLogin()) {
                onAllowed()
            } else FusionManager.getInstance().notifyActivity(activity)
        } else {
            val fusion = FusionManager.getInstance()
            val action = PracticeStartAction(selected, onPurchase, onPurchaseDone, onVip)
            when {
                !fusion.isLogin() -> fusion.notifyActivity(activity)
                // A null observer makes this branch a no-op.
                !fusion.isVipBank() -> fusion.observer?.invoke()
                else -> action()
            }
        }
    }
}
