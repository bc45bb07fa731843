/*
 * Restart lambda that re-invokes memorySetupView with the captured content and header functions
 * when its recompose scope is redrawn.
 */
package app.network.request3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CardContentWrapper implements Function2 {
    public final Function0 content;
    public final Function0 header;
    public final int changedFlags;

    public CardContentWrapper(Function0 function0, Function0 function02, int i) {
        this.content = function0;
        this.header = function02;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // The changed argument passed to this lambda is ignored. The stored flags get their lowest
        // bit set, which Compose reads as a forced call, and updateChangedFlags then prepares them
        // for the restarted call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MemoryCardScreenKt.memorySetupView(this.content, this.header, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
