/*
 * Re-invokable composable lambda that calls MemoryCardDetailScreenKt.markdownText with the
 * captured text, modifier and enabled flag.
 */
package app.network.request3;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MemoryCardLabel implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final boolean enabled;
    public final int changedFlags;
    public final int flags;
    public MemoryCardLabel(String text, Modifier modifier, boolean enabled, int changedFlags, int flags) {
        this.text = text;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
        this.flags = flags;
    }
    @Override
    public final Object invoke(Object p1, Object p2) {
        var p_composer = (androidx.compose.runtime.Composer) p1;
        var p_changed = (Integer) p2;
        // Two flag words go out. One is changedFlags with the lowest bit ORed in, passed through
        // updateChangedFlags. The other is flags, forwarded unchanged after the composer.
        MemoryCardDetailScreenKt.markdownText(this.text, modifier, enabled, p_composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.flags);
        return Unit.INSTANCE;
    }
}
