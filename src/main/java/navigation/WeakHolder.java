/*
 * Keeps a SaveableStateHolder only through a WeakReference, cast unchecked to T, so the holder can
 * still be garbage-collected while this object lives.
 */
package navigation;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.runtime.saveable.SaveableStateHolder;

import java.lang.ref.WeakReference;

@StabilityInferred(parameters = 0)
public final class WeakHolder<T> {

    public final WeakReference<T> ref;

    @SuppressWarnings("unchecked")
    public WeakHolder(SaveableStateHolder holder) {
        ref = new WeakReference<>((T) holder);
    }
}
