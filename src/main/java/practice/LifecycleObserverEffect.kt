/*
 * Provides a DisposableEffect body. Each run registers a new ResumeObserver, built from the
 * handler and both states, on the owner's lifecycle, and returns a LifecycleObserverDisposable
 * holding that same owner and observer.
 */
package practice

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * DisposableEffect 块：向 owner 的生命周期注册观察者
 */
class LifecycleObserverEffect(
    val owner: androidx.lifecycle.LifecycleOwner,
    val handler: PracticeViewModel?,
    val dialogVisible: androidx.compose.runtime.MutableState<Boolean>,
    val resultState: androidx.compose.runtime.MutableState<*>
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = ResumeObserver(handler, dialogVisible, resultState)
        owner.lifecycle.addObserver(observer)
        return LifecycleObserverDisposable(owner, observer)
    }
}
