package app.practice.detail

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowInsetsControllerCompat

/** Callback that stores the reported error message in [errorMessage]. */
internal fun errorMessageUpdater(errorMessage: MutableState<String>): (String) -> Unit =
    { error -> errorMessage.value = error }

/** Walks the wrapper chain of this context until an [Activity] is found. */
private fun Context.findActivity(): Activity? {
    var context = this
    while (true) {
        if (context is Activity) return context
        // A context that is neither an Activity nor a wrapper ends the search with null.
        if (context !is ContextWrapper) return null
        context = context.baseContext
    }
}

/** Switches to dark status bar icons while in composition and restores the previous appearance afterwards. */
@Composable
internal fun DetailEffects() {
    val view = LocalView.current
    // Keyed on Unit, so the appearance is saved and switched once per entry into composition.
    DisposableEffect(Unit) {
        val window = view.context.findActivity()?.window
        val controller = if (window != null) WindowInsetsControllerCompat(window, view) else null
        // Null when no Activity window was found, and then nothing is changed or restored.
        val wasLightStatusBars = controller?.isAppearanceLightStatusBars
        controller?.isAppearanceLightStatusBars = true
        onDispose {
            // Restores only a value that was actually read, leaving the bar untouched otherwise.
            if (wasLightStatusBars != null) {
                controller?.isAppearanceLightStatusBars = wasLightStatusBars
            }
        }
    }
}
