/*
 * Stores one ResourceCard with its selected and enabled flags and its modifier. Invoking it with a
 * Composer calls flipCard again with exactly those values, using the (Composer, Int) shape Compose
 * expects when it reruns a composable.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import cn.garsatro.cskg.features.memoryCard.ResourceCard;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ResourceCardComposable implements Function2 {
    public final ResourceCard card;
    public final boolean selected;
    public final boolean enabled;
    public final Modifier modifier;
    /**
     * Changed mask from the first call; invoke only reads it.
     */
    public final int changedFlags;

    public ResourceCardComposable(ResourceCard card, boolean selected, boolean enabled, Modifier modifier, int changedFlags) {
        this.card = card;
        this.selected = selected;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // The force bit is set before normalizing; a stored mask of 8 reaches updateChangedFlags
        // as 9.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardDetailScreenKt.flipCard(this.card, this.selected, this.enabled, this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
