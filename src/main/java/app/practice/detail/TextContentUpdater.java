/*
 * Restart callback for ZoomableImage: it keeps the URL and the caller's changed flags. When
 * Compose re-runs the scope, it calls ZoomableImage again with them.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextContentUpdater implements Function2 {
    public final int $$changed;
    public final String $url;

    public TextContentUpdater(String url, int changed) {
        this.$url = url;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Integer) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The changed argument here is ignored in favor of the stored flags with the lowest bit
        // set.
        ImageViewerKt.ZoomableImage(this.$url, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
