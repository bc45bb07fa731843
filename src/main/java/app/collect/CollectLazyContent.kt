/*
 * Builds a LazyListScope block for a collection screen: spacers around a tree menu, an optional
 * progress item and an optional red error line. A menu click sets showDialog, clears errorMessage
 * and launches loadCollectQuestions in lock's viewModelScope. Its success callback hides the
 * progress, passes the loaded lists to EmptyListDefaults.showList and then calls onMenuClick; its
 * failure callback hides the progress and stores the error. Because the block reads both
 * MutableStates, the list shows the progress item between the click and a callback, and the error
 * text after a failure.
 */
package app.collect

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.report.ui.EmptyListDefaults
import cn.garsatro.cskg.features.practice.CardMenu
import kotlinx.coroutines.launch
import update.dialog.TreeMenuItems

fun CollectLazyContent(
    menus: List<CardMenu>,
    lock: CollectViewModel,
    onMenuClick: (String) -> Unit,
    showDialog: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
): LazyListScope.() -> Unit = {
    item(content = CollectComposables.spacerItem4)

    // 使用 TreeMenuItems 渲染这棵特定的树
    item {
        TreeMenuItems.treeMenuView(
            menus = menus,
            onMenuClick = remember(lock, onMenuClick) {
                { menuId, menuType, menuName, collectType, treeId ->
                    showDialog.value = true
                    // Clears an earlier failure so its text leaves the list while the new load
                    // runs.
                    errorMessage.value = null
                    lock.viewModelScope.launch {
                        loadCollectQuestions(
                            lock,
                            collectType,
                            menuId,
                            { questionData ->
                                showDialog.value = false
                                EmptyListDefaults.showList(menuName, questionData.questionList, questionData.materialsList)
                                onMenuClick(menuName) // 调用通用的导航回调
                            },
                            { error ->
                                showDialog.value = false
                                errorMessage.value = error
                            }
                        )
                    }
                }
            },
            true
        )
    }

    if (showDialog.value) {
        item(content = CollectComposables.progressItem)
    }
    if (errorMessage.value != null) {
        item {
            Text(
                text = errorMessage.value ?: "",
                color = Color.Red,
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            )
        }
    }

    item(content = CollectComposables.spacerItem16)


}
