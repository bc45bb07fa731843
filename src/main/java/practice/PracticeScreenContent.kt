/*
 * Draws the practice screen as an optional modal bottom sheet and a full-size lazy list whose
 * items LazyColumnContent builds from the bank, menu and callback arguments. One shared boolean
 * state controls the sheet. It is read here to decide whether the sheet exists, cleared here on
 * dismiss and also handed to the sheet content. The list's items are built once per set of inputs
 * and kept across recompositions.
 */
package practice

import cn.garsatro.cskg.features.practice.CardMenu
import cn.garsatro.cskg.features.practice.ConfigModel
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
class PracticeScreenContent(
    private val sheetState: SheetState,
    private val bankState: State<ConfigModel?>,
    private val onBankSelected: (String) -> Unit,
    private val banks: List<Pair<String, Int>>,
    private val activity: Activity,
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val onDelete: () -> Unit,
    private val onRefresh: () -> Unit,
    private val cardMenus: List<CardMenu>,
    private val onMenuAction: (String, Int, String) -> Unit,
    private val showSheet: MutableState<Boolean>,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // The sheet exists only while the flag is true. A dismiss request sets it to false, which
        // removes the sheet on the next recomposition.
        if (showSheet.value) {
            ModalBottomSheet(
                sheetState = sheetState,
                onDismissRequest = { showSheet.value = false },
                containerColor = MaterialTheme.colorScheme.background,
                tonalElevation = 0.dp,
            ) {
                // The content object is invoked with the sheet's ColumnScope as its receiver.
                ModalSheetContent(
                    scope = scope,
                    sheetState = sheetState,
                    showSheet = showSheet
                )(this)
            }
        }

        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(Color(0xFFF2F2F7)),
            contentPadding = PaddingValues(bottom = 100.dp),
            content = remember(
                bankState, onBankSelected, banks, activity, onDismiss,
                onConfirm, onDelete, onRefresh, cardMenus, onMenuAction
            ) {
                // Remember keeps this LazyColumnContent until any listed argument changes. The let
                // then wraps it in a lambda that passes on the LazyListScope receiver, because
                // LazyColumn's content parameter is an extension lambda.
                LazyColumnContent(
                    onBankSelected = onBankSelected,
                    bankState = bankState,
                    banks = banks,
                    activity = activity,
                    onDismiss = onDismiss,
                    onConfirm = onConfirm,
                    onDelete = onDelete,
                    onRefresh = onRefresh,
                    cardMenus = cardMenus,
                    onMenuAction = onMenuAction
                )
            }.let { lazyContent -> { lazyContent(this) } }
        )
    }
}
