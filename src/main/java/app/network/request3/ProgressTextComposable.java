package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that redraws memorySummaryMetric; elapsed is a long and stays that width when
 * passed on.
 */
public final class ProgressTextComposable implements Function2 {

    public final String text;

    public final int current;

    public final int total;

    public final long elapsed;

    public final int changedFlags;

    public ProgressTextComposable(String text, int current, int total, long elapsed, int changedFlags) {
        this.text = text;
        this.current = current;
        this.total = total;
        this.elapsed = elapsed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 forces recomposition even if text, current, total and elapsed are unchanged.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardScreenKt.memorySummaryMetric(this.text, this.current, this.total, this.elapsed, composer, changed);
        return Unit.INSTANCE;
    }
}
