/*
 * One-argument function whose variant picks between two jobs: a click handler that ignores its
 * Offset, or a label builder that turns an index into a string.
 */
package app.network.request;

import androidx.compose.ui.geometry.Offset;

public final class OffsetOrLabelLambda implements kotlin.jvm.functions.Function1 {
    public final int variant;
    public final Object target;

    public OffsetOrLabelLambda(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) this.target;
                Offset offset = (Offset) obj;
                // The Offset is cast but not used; only the captured callback runs.
                onClick.invoke();
                return kotlin.Unit.INSTANCE;
            }
            default: {
                // Formats the entry at the given index as "name: value"
                l7.v0 descriptor = (l7.v0) this.target;
                int index = (Integer) obj;
                // The Integer argument indexes e, so an index outside e throws
                // ArrayIndexOutOfBoundsException.
                return descriptor.e[index] + ": " + descriptor.i(index).a();
            }
        }
    }
}
