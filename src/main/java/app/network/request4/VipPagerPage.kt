/*
 * Renders one pager page by mapping the page index to a category title. It then hands that
 * category's packages and subtitle to VipItemView, with onPrevious and onNext passed as
 * closeVipPage and gotoMemberCenter.
 */
package app.network.request4

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

@Composable
fun PagerScope.VipPagerPage(
    page: Int,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    state: VipPaymentViewModel,
    titles: State<List<String>>,
    itemsByTitle: State<Map<String, List<VipPackage>>>,
    subtitlesByTitle: State<Map<String, String>>,
) {
    // An out-of-range page gives an empty category, which in turn yields an empty package list and
    // empty text instead of a failure.
    val category = titles.value.getOrNull(page).orEmpty()
    val packages = itemsByTitle.value[category].orEmpty()
    val originalText = subtitlesByTitle.value[category].orEmpty()
    VipItemView(
        packages = packages,
        examBankId = originalText,
        closeVipPage = onPrevious,
        gotoMemberCenter = onNext,
        viewModel = state,
        modifier = Modifier
            .fillMaxSize(),
    )
}
