/*
 * Restart body for QuestionScreen. It replays twenty captured values, namely seventeen arguments,
 * two changed-flag words and a default mask, whenever Compose recomposes that call. Field names do
 * not always match their types (mode is an Integer, selectedIndex a PracticeMode), so the position
 * in the call is what counts.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class QuestionCardUpdater implements Function2 {
    public final String $title;
    public final Integer $number;
    public final String $content;
    public final List<String> $options;
    public final List<String> $answers;
    public final String $analysis;
    public final String $explanation;
    public final PracticeMode $status;
    public final Integer $mode;
    public final PracticeMode $selectedIndex;
    public final String $note;
    public final boolean $isCorrect;
    public final boolean $showAnswer;
    public final boolean $isFavorite;
    public final List $images;
    public final Function0 $onSubmit;
    public final Function1<String, Unit> $onSelect;
    public final int $$changed;
    public final int $$changed1;
    /**
     * Bitmask of parameters that should take their declared defaults. It is forwarded untouched,
     * so the defaults chosen on the first call stay in place on every restart.
     */
    public final int $$default;

    public QuestionCardUpdater(String title, Integer number, String content, List<String> options, List<String> answers, String analysis, String explanation,
                                 PracticeMode status, Integer mode, PracticeMode selectedIndex, String note, boolean isCorrect, boolean showAnswer, boolean isFavorite,
                                 List images, Function0 onSubmit, Function1<String, Unit> onSelect, int changed, int changed1, int defaultMask) {
        this.$title = title;
        this.$number = number;
        this.$content = content;
        this.$options = options;
        this.$answers = answers;
        this.$analysis = analysis;
        this.$explanation = explanation;
        this.$status = status;
        this.$mode = mode;
        this.$selectedIndex = selectedIndex;
        this.$note = note;
        this.$isCorrect = isCorrect;
        this.$showAnswer = showAnswer;
        this.$isFavorite = isFavorite;
        this.$images = images;
        this.$onSubmit = onSubmit;
        this.$onSelect = onSelect;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$default = defaultMask;
    }

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        final Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        // Only the first word gets bit 1, the force flag, so the restarted QuestionScreen runs
        // rather than skips. The second word covers the remaining parameters and passes through
        // updateChangedFlags without extra bits.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
        int changedFlags1 = RecomposeScopeImplKt.updateChangedFlags($$changed1);
        // The call is positional. Swapping any two same-typed fields, such as the three booleans
        // or the several Strings, would compile and silently misroute values.
        QuestionScreenKt.QuestionScreen($title, $number, $content, $options, $answers, $analysis, $explanation, $status, $mode, $selectedIndex, $note, $isCorrect, $showAnswer, $isFavorite, $images, $onSubmit, $onSelect, composer, changedFlags, changedFlags1, $$default);
        return Unit.INSTANCE;
    }
}
