/*
 * Restart callback for ImageViewerDialog: it keeps the URL, the dismiss action and the caller's
 * changed flags. When Compose re-runs the scope, it calls the dialog again with the same values.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LabeledButtonContentUpdater implements Function2 {
    public final int $$changed;
    public final Function0 $onDismiss;
    public final String $url;

    public LabeledButtonContentUpdater(String url, Function0 onDismiss, int changed) {
        this.$url = url;
        this.$onDismiss = onDismiss;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Integer) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The changed argument of this method is ignored; the stored flags, with the lowest bit
        // set, pass through updateChangedFlags.
        ImageViewerKt.ImageViewerDialog(this.$url, this.$onDismiss, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
