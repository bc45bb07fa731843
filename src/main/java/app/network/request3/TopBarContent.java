/*
 * Composable content lambda that draws the memory card screen's top app bar with a fixed container
 * colour, a shared title lambda and an actions slot. The actions slot wraps
 * MemoryCardTopBarAction, which receives the coroutine scope, the view model and the menu-expanded
 * and search-visible states. Through those shared states the actions can open the menu or search
 * that other parts of the screen read.
 */
package app.network.request3;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.ColorKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class TopBarContent implements Function2 {
    public final CoroutineScope scope;
    public final MemoryCardViewModel viewModel;
    public final MutableState<Boolean> menuExpanded;
    public final MutableState<Boolean> searchVisible;

    public TopBarContent(CoroutineScope coroutineScope, MemoryCardViewModel memoryCardViewModel, MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2) {
        this.scope = coroutineScope;
        this.viewModel = memoryCardViewModel;
        this.menuExpanded = mutableState;
        this.searchVisible = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When no input changed and the composer allows skipping, the bar is not redrawn.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-891874209, intValue, -1, "cn.garsatro.cskg.features.memoryCard.MemoryCardScreen.<anonymous> (MemoryCardScreen.kt:915)");
            }
            // The container colour is a fixed constant, not a theme colour, so it stays the same
            // across themes.
            TopAppBarColors topAppBarColors_zjMxDiM = TopAppBarDefaults.INSTANCE.topAppBarColors_zjMxDiM(ColorKt.Color(4294111991L), 0L, 0L, 0L, 0L, composer, (TopAppBarDefaults.$stable << 15) | 6, 30);
            // The title is a shared singleton lambda, so no new title lambda is created on each
            // recomposition.
            ComposableLambda title = ComposableSingletons.topBarTitle;
            MutableState<Boolean> mutableState = this.menuExpanded;
            MutableState<Boolean> mutableState2 = this.searchVisible;
            CoroutineScope coroutineScope = this.scope;
            MemoryCardViewModel memoryCardViewModel = this.viewModel;
            // rememberComposableLambda keeps one lambda instance for its key across recompositions
            // and swaps in the newly built MemoryCardTopBarAction. The actions slot thus gets a
            // stable reference that still uses the latest scope, view model and states.
            AppBarKt.TopAppBar_GHTll3U((Function2) title, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(761322318, true, new MemoryCardTopBarAction(coroutineScope, memoryCardViewModel, mutableState, mutableState2), composer, 54), 0.0f, null, topAppBarColors_zjMxDiM, null, composer, 3078, 182);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
