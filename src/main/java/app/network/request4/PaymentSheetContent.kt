/*
 * Composable sheet body that reads the selected ExamAnswer from shared state and renders
 * PaymentSelectionSheet for one VipPackage.
 */
package app.network.request4

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class PaymentSheetContent(
    private val item: VipPackage,
    private val selectedMethod: MutableState<ExamAnswer>,
    private val onMethodSelected: (ExamAnswer) -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val currentMethod = selectedMethod.value
        // The listener is kept across recompositions until the state object changes. It writes the
        // state, which recomposes this content with the new method.
        val onMethodChange = remember(selectedMethod) { PaymentMethodListener(selectedMethod) }
        // Recreated only when the callback or the state object changes.
        val onConfirm = remember(onMethodSelected, selectedMethod) { ApplyStateAction(onMethodSelected, selectedMethod) }
        PaymentSelectionSheet(
            vipPackage = item,
            selectedMethod = currentMethod,
            onMethodSelected = onMethodChange,
            onConfirm = onConfirm
        )
    }
}
