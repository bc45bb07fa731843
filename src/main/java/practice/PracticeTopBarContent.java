/*
 * Compose content for the practice screen's top app bar. It builds bar colors with a fixed
 * container color, then passes a title lambda (PracticeTopBarTitle) and a Function3 slot lambda
 * (PracticeTopBar) to TopAppBar. The constructor captures the screen's states, coroutine scope,
 * data store, view model and context. Each invoke hands a subset of these to the two child
 * lambdas. practiceBank$delegate goes to both lambdas, so they share the same MutableState
 * instance.
 */
package practice;

import android.content.Context;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.ColorKt;

import cn.garsatro.cskg.data.DataStoreManager;
import cn.garsatro.cskg.features.practice.Bank;
import cn.garsatro.cskg.features.practice.ConfigModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.CoroutineScope;

public final class PracticeTopBarContent implements Function2 {
    public final State<ConfigModel> config;
    public final DataStoreManager dataStore;
    /**
     * Passed only to the title lambda, together with config, dataStore and scope.
     */
    public final MutableState<Boolean> dialogVisible;
    public final Context context$inlined;
    public final PracticeViewModel navigator$inlined;
    public final MutableState<Bank> practiceBank$delegate;
    public final State<Integer> questionCount$inlined;
    public final CoroutineScope scope;
    /**
     * Passed only to the Function3 slot lambda, together with the navigator, the context and
     * questionCount.
     */
    public final MutableState<Boolean> sheetVisible$inlined;

    public PracticeTopBarContent(State<ConfigModel> config, MutableState<Boolean> dialogVisible, MutableState<Bank> practiceBank, CoroutineScope scope, DataStoreManager dataStore, PracticeViewModel navigator, Context context, State<Integer> questionCount, MutableState<Boolean> sheetVisible) {
        this.config = config;
        this.dialogVisible = dialogVisible;
        this.practiceBank$delegate = practiceBank;
        this.scope = scope;
        this.dataStore = dataStore;
        this.navigator$inlined = navigator;
        this.context$inlined = context;
        this.questionCount$inlined = questionCount;
        this.sheetVisible$inlined = sheetVisible;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        int $changed = ((Number) changedArg).intValue();
        // When the low two bits of $changed are 2 and the composer allows skipping, the whole bar
        // is skipped for this recomposition.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-514536227, $changed, -1, "cn.garsatro.cskg.features.practice.PracticeScreen.<anonymous> (PracticeScreen.kt:167)");
            }
            // Only the first color is set explicitly; the other color arguments are passed as 0.
            TopAppBarColors topAppBarColors = TopAppBarDefaults.INSTANCE.topAppBarColors_zjMxDiM(ColorKt.Color(4294111991L), 0L, 0L, 0L, 0L, $composer, TopAppBarDefaults.$stable << 15 | 6, 30);
            // rememberComposableLambda keeps one lambda instance across recompositions under the
            // given key and updates its captured block, so the title slot is not recreated each
            // time.
            ComposableLambda title = ComposableLambdaKt.rememberComposableLambda(5860257, true, new PracticeTopBarTitle(this.dialogVisible, this.practiceBank$delegate, this.config, this.dataStore, this.scope), $composer, 54);
            // The title is the first argument, and the PracticeTopBar lambda fills the fourth,
            // Function3 slot. The colors built above go in the seventh position, and the remaining
            // parameters are left null or zero.
            AppBarKt.TopAppBar_GHTll3U((Function2) title, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(852077196, true, new PracticeTopBar(this.navigator$inlined, this.context$inlined, this.practiceBank$delegate, this.questionCount$inlined, this.sheetVisible$inlined), $composer, 54), 0.0F, null, topAppBarColors, null, $composer, 3078, 182);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
