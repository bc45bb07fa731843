package app.network.request4

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private fun LazyListScope.PackageRowContent(
    packages: List<VipPackage>,
    scope: CoroutineScope,
    listState: LazyListState,
    selectedState: MutableState<String?>,
) {
    // Every item receives the whole list, the list state and the shared selection state. The index
    // is ignored.
    itemsIndexed(
        items = packages,
    ) { _: Int, item: VipPackage ->
        VipPackageItemContent(
            item = item,
            scope = scope,
            packages = packages,
            listState = listState,
            selectedState = selectedState,
        )
    }
}
