/*
 * Adds one lazy-list item per package. Each item ignores its element and passes the index plus the
 * whole list to VipPackageItemContent. The same list serves as both items and sortedItems, so any
 * ordering must happen before this call. All items share one selected-id state.
 */
package app.network.request4

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

fun LazyListScope.PackageRowContent(
    packages: List<VipPackage>,
    scope: CoroutineScope,
    listState: LazyListState,
    selectedState: MutableState<String>,
) {
    itemsIndexed(
        items = packages,
    ) { index: Int, _: VipPackage ->
        VipPackageItemContent(
            itemScope = this,
            index = index,
            items = packages,
            coroutineScope = scope,
            sortedItems = packages,
            listState = listState,
            selectedPackageId = selectedState,
        )
    }
}
