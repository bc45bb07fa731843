/*
 * Shows one entry of a lazy list of VIP packages. It picks the package at the given index and
 * marks it selected when its id equals the shared selection state. It then passes a remembered
 * click action to PackageCard.
 */
package app.network.request4

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

@Composable
fun VipPackageItemContent(
    itemScope: LazyItemScope,
    index: Int,
    items: List<VipPackage>,
    coroutineScope: CoroutineScope,
    sortedItems: List<VipPackage>,
    listState: LazyListState,
    selectedPackageId: MutableState<String>
) {
    // The card data comes from items, while sortedItems is only handed to the click action, so
    // index must be valid for items or this lookup throws.
    val packageItem = items[index]
    val isPackageSelected = selectedPackageId.value == packageItem.id
    // With these keys, recomposition reuses one action object until the package, scope, sorted
    // list or list state changes; selectedPackageId is captured but is not a key.
    val onClick = remember(packageItem, coroutineScope, sortedItems, listState) {
        VipPlanClickAction(
            packageItem,
            coroutineScope,
            selectedPackageId,
            sortedItems,
            listState
        )
    }
    PackageCard(
        plan = packageItem,
        selected = isPackageSelected,
        onTap = onClick,
        modifier = Modifier
    )
}
