/*
 * Acts as a click callback that reports the opposite of the captured autoplay flag. With
 * videoAutoPlay true it calls onAutoPlayChange(false); with false it calls onAutoPlayChange(true).
 */
package app.network.request;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InvertedBooleanCallback implements Function0 {
    public final Function1<? super Boolean, Unit> $onAutoPlayChange;
    public final boolean $videoAutoPlay;

    public InvertedBooleanCallback(Function1<? super Boolean, Unit> function1, boolean videoAutoPlay) {
        this.$onAutoPlayChange = function1;
        this.$videoAutoPlay = videoAutoPlay;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

    public final void perform() {
        // The flag is fixed at construction, so every call on one instance sends the same value.
        // Toggling again needs a new instance built with the updated flag.
        this.$onAutoPlayChange.invoke(Boolean.valueOf(!this.$videoAutoPlay));
    }
}
