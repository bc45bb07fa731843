/*
 * Calls viewModel.refresh() each time the current lifecycle owner reaches ON_RESUME, for as long
 * as this composable stays in composition.
 */
package app.network.request3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/**
 * 生命周期观察者效果：注册观察者，离开组合时移除。
 */
@Composable
fun LifecycleObserverEffect(viewModel: MemoryCardViewModel) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner, so a new owner disposes the old observer and registers a fresh one; the
    // old lifecycle is not left holding it.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refresh()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
