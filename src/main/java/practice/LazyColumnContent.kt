/*
 * Builds a lazy list's content as a function object. Invoking it with a LazyListScope adds exactly
 * two items: a header card built from the bank selection state, the bank list and its callbacks,
 * then a menu item built from the card menus. The stored values are only forwarded; nothing here
 * reads or changes them.
 */
package practice

import android.app.Activity
import cn.garsatro.cskg.features.practice.CardMenu
import cn.garsatro.cskg.features.practice.ConfigModel

/**
 * LazyColumn 的内容 lambda
 */
class LazyColumnContent(
    val onBankSelected: (String) -> Unit,
    val bankState: androidx.compose.runtime.State<ConfigModel?>,
    val banks: List<Pair<String, Int>>,
    val activity: Activity,
    val onDismiss: () -> Unit,
    val onConfirm: () -> Unit,
    val onDelete: () -> Unit,
    val onRefresh: () -> Unit,
    val cardMenus: List<CardMenu>,
    val onMenuAction: (String, Int, String) -> Unit
) : kotlin.jvm.functions.Function1<androidx.compose.foundation.lazy.LazyListScope, kotlin.Unit> {
    /**
     * The order of the two item calls fixes the display order, with the header first and the menu
     * second.
     */
    override fun invoke(scope: androidx.compose.foundation.lazy.LazyListScope): kotlin.Unit {
        // Header Card item
        scope.item {
            PracticeCardItem(
                onBankSelected,
                bankState,
                banks,
                activity,
                onDismiss,
                onConfirm,
                onDelete,
                onRefresh
            )
        }

        // Section items
        scope.item {
            CardMenuItem(
                cardMenus,
                activity,
                onMenuAction
            )
        }
    }
}
