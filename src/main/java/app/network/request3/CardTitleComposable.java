/*
 * Bundles the title, font size, enabled flag, click callback and modifier for masteryActionCard,
 * and repeats that call with them each time this object is invoked with a Composer, so the card
 * can be redrawn from its last arguments.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CardTitleComposable implements Function2 {
    public final String title;

    public final int changedFlags;

    public final Function0 onClick;

    public final boolean enabled;

    public final Modifier modifier;

    public final long fontSize;

    /**
     * Parameter order (title, fontSize, enabled, onClick, modifier) matches the call in invoke,
     * while the fields are declared in a different order.
     */
    public CardTitleComposable(String title, long fontSize, boolean enabled, Function0 onClick, Modifier modifier, int changedFlags) {
        this.title = title;
        this.fontSize = fontSize;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object forceArg) {
        Composer composer = (Composer) composerArg;
        // Sets the force bit before normalizing, so a stored mask of 0 reaches updateChangedFlags
        // as 1.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardDetailScreenKt.masteryActionCard( this.title,  this.fontSize,  this
                .enabled,  this.onClick,  this.modifier, composer, changed);
        return Unit.INSTANCE;
    }
}
