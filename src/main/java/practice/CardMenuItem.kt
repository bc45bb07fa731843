/*
 * Renders a tree menu through TreeMenuItems and checks FusionManager login and VIP state on each
 * menu click before forwarding the id, question type and name to onMenuClick. The fourth value the
 * tree callback passes is ignored, and nothing happens at all when activity is null.
 */
package practice

import android.app.Activity
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import app.network.request2.FusionManager
import cn.garsatro.cskg.features.practice.CardMenu

import update.dialog.TreeMenuItems

@Composable
fun LazyItemScope.CardMenuItem(
    menus: List<CardMenu>,
    activity: Activity?,
    onMenuClick: (String, Int, String) -> Unit
) {
    TreeMenuItems.treeMenuView(
        menus, { menuId, questionType, menuName, _, needVip ->
            activity?.let {
                when {
                    // Any needVip other than 1 only needs a login; without one, the activity is
                    // handed to notifyActivity instead.
                    needVip != 1 -> {
                        if (FusionManager.getInstance().isLogin()) {
                            onMenuClick(menuId, questionType, menuName)
                        } else {
                            FusionManager.getInstance().notifyActivity(activity)
                        }
                    }

                    else -> {
                        // 仅处理VIP题库的逻辑
                        val manager = FusionManager.getInstance()
                        // 检查登录状态
                        if (!manager.isLogin()) {
                            // 未登录则调用回调
                            manager.onDismiss?.invoke()
                        } else {
                            // 检查VIP状态
                            if (!manager.isVipBank()) {
                                // When the user is logged in but isVipBank is false, the optional
                                // observer callback runs and the click is not forwarded.
                                manager.observer?.invoke()
                            } else {
                                // 是VIP用户，执行回调
                                onMenuClick(menuId, questionType, menuName)
                            }
                        }
                    }
                }
            }
        })
}
