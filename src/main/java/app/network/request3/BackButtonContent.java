/*
 * Composable content lambda that draws an icon button for the memory card detail screen. Its click
 * action is a RefreshThenCallbackAction built from the view model and onClick. That action is kept
 * in the composer's remembered slot, so recompositions reuse it. The icon comes from a shared
 * DetailComposableSingletons lambda.
 */
package app.network.request3;

import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BackButtonContent implements Function2 {
    public final MemoryCardDetailViewModel onBack;
    public final Function0<Unit> onClick;

    public BackButtonContent(MemoryCardDetailViewModel memoryCardDetailViewModel, Function0<Unit> function0) {
        this.onBack = memoryCardDetailViewModel;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The low two bits of the changed mask equal 2 when no input changed; if the composer also
        // allows skipping, the whole body is skipped.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(870358035, intValue, -1, "cn.garsatro.cskg.features.memoryCard.MemoryCardDetailScreen.<anonymous>.<anonymous> (MemoryCardDetailScreen.kt:155)");
            }
            composer.startReplaceGroup(1928490499);
            MemoryCardDetailViewModel memoryCardDetailViewModel = this.onBack;
            // The click action is rebuilt only when the view model instance or the callback
            // changed, or when nothing is remembered yet; otherwise the same object is reused, so
            // IconButton gets a stable lambda.
            boolean changedInstance = composer.changedInstance(memoryCardDetailViewModel);
            Function0<Unit> function0 = this.onClick;
            boolean changed = changedInstance | composer.changed(function0);
            Object rememberedValue = composer.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new RefreshThenCallbackAction(memoryCardDetailViewModel, function0);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceGroup();
            IconButtonKt.IconButton((Function0) rememberedValue, null, false, null, null, (Function2) DetailComposableSingletons.iconContent, composer, 196608, 30);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
