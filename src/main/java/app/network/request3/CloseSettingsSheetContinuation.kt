/*
 * Launches a coroutine in the given scope that animates the sheet to hidden, so the caller returns
 * at once.
 */
package app.network.request3

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
fun closeSettingsSheet(sheetState: SheetState, scope: CoroutineScope) {
    scope.launch { sheetState.hide() }
}
