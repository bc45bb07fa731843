/*
 * Shared singleton with no fields or behavior. It only carries Compose's StabilityInferred
 * annotation.
 */
package app.practice.detail;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class StabilityMarker {
    public static final StabilityMarker INSTANCE = new StabilityMarker();
}
