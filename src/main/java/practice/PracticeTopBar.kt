/*
 * Composable top-bar content for a row: a mode button whose icon follows the hint count, and an
 * edit button with a first-use guide popup. Preferences from app_config feed a launched effect
 * that receives guideShown. The edit and dismiss actions share the same preferences and flag.
 * While guideShown is true, a popup shows a hint that receives an endlessly animated offset.
 */
package practice

import android.content.Context
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup

import cn.garsatro.cskg.features.practice.Bank
import practice.ToggleModeAction as BankBackAction

class PracticeTopBar(
    private val viewModel: PracticeViewModel,
    private val context: Context,
    private val bankState: MutableState<Bank?>,
    private val hintCount: State<Int>,
    private val hintVisible: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Remembered per viewModel and context, so recomposition reuses the same click action
        // instead of building a new one.
        val onBankBack = remember(viewModel, context) {
            BankBackAction(viewModel, context, bankState)
        }
        IconButton(onClick = onBankBack) {
            ModeChangeIcon(hintCount)()
        }
        Box(contentAlignment = Alignment.TopStart) {
            val prerefs = remember { context.getSharedPreferences("app_config", Context.MODE_PRIVATE) }
            // Local flag that starts false and decides whether the guide popup appears.
            val guideShown = remember { mutableStateOf(false) }
            val showGuideTip = remember(prerefs) { ShowGuideTipEffect(prerefs, guideShown, null) }
            // Keyed on Unit, the effect runs once when this enters composition, not on each
            // recomposition.
            LaunchedEffect(Unit) { showGuideTip.invokeSuspend(Unit) }
            val onEditClick = remember(prerefs) { ShowTipAction(prerefs, hintVisible, guideShown) }
            IconButton(
                onClick = onEditClick,
                content = EditIconComposable
            )
            if (guideShown.value) {
                // The value moves from 0 to 8 and back over 800 ms each way, and it repeats for as
                // long as the popup is shown.
                val targetOffset = rememberInfiniteTransition(label = "hint_float")
                    .animateFloat(
                        initialValue = 0f, targetValue = 8f,
                        animationSpec = infiniteRepeatable(
                            tween(800, easing = FastOutSlowInEasing),
                            RepeatMode.Reverse
                        ),
                        label = "offset"
                    )
                val onDismiss = remember(prerefs) { GuideDismissAction(prerefs, guideShown) }
                // Anchored at the bottom end of the box and shifted 30 pixels down. Dismiss
                // requests run GuideDismissAction.
                Popup(
                    alignment = Alignment.BottomEnd,
                    offset = IntOffset(0, 30),
                    onDismissRequest = onDismiss,
                    content = { PracticeCountHint(prerefs, targetOffset, guideShown) }
                )
            }
        }
    }
}
