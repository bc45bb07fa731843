/*
 * Keeps a ResumeLifecycleObserver for the view model registered on the owner's lifecycle while
 * this effect stays in composition.
 */
package app.network.request

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.LifecycleOwner

/**
 * 注册课程页的 Lifecycle Observer，并在退出组合时移除。
 */
@Composable
internal fun LifecycleObserverEffect(
    lifecycleOwner: LifecycleOwner,
    viewModel: CourseViewModel
) {
    // Keyed on both arguments, so a change to either removes the old observer before a new one is
    // added.
    DisposableEffect(lifecycleOwner, viewModel) {
        val observer = ResumeLifecycleObserver(viewModel)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
