/*
 * Restart body for HtmlContentWebView. It stores every argument of the previous call and replays
 * them when Compose recomposes that scope. Only the first changed word goes through
 * updateChangedFlags with bit 1 set. The second word is forwarded exactly as captured.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PracticeContentUpdater implements Function2 {
    public final String $title;
    public final Modifier $modifier;
    public final String $subtitle;
    public final int $mode;
    public final Function1<? super Integer, Unit> $onSelect;
    public final QuestionViewModel $viewModel;
    public final boolean $isEnabled;
    public final int $$changed;
    public final int $$changed1;

    public PracticeContentUpdater(String title, Modifier modifier, String subtitle,
                              int mode, Function1<? super Integer, Unit> onSelect, QuestionViewModel viewModel,
                              boolean isEnabled, int changed, int changed1) {
        this.$title = title;
        this.$modifier = modifier;
        this.$subtitle = subtitle;
        this.$mode = mode;
        this.$onSelect = onSelect;
        this.$viewModel = viewModel;
        this.$isEnabled = isEnabled;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public Object invoke(Object composer, Object raw) {
        Composer $composer = (Composer) composer;
        ((Number) raw).intValue();

        // Values are passed by position, and several share a type: title and subtitle are both
        // Strings, and mode and the flag words are ints. Reordering same-typed arguments would
        // still compile but would route values into the wrong parameters.
        HtmlWebViewKt.HtmlContentWebView(
                $title,
                $modifier,
                $subtitle,
                $mode,
                $onSelect,
                $viewModel,
                $isEnabled,
                $composer,
                RecomposeScopeImplKt.updateChangedFlags($$changed | 1),
                $$changed1
        );
        return Unit.INSTANCE;
    }
}
