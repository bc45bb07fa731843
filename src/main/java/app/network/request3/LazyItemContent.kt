/*
 * Shows the summary card for one lazy list item.
 */
package app.network.request3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.LazyItemContent(uiState: State<CardInsets>) {
	// Reading the state's value here makes the item recompose when that state changes.
	val currentUiState = uiState.value
	memorySummaryCard(currentUiState)
}
