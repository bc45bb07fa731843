/*
 * Restart body for AnswerResultCard: it keeps the arguments of the last call and replays them when
 * Compose re-runs that card's recompose scope.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InfoRowRecomposer implements Function2 {
    public final String $title;
    public final String $subtitle;
    public final boolean $isVisible;
    public final Boolean $isCorrect;
    public final String $note;
    public final int $$changed;
    
    public InfoRowRecomposer(String title, String subtitle, boolean isVisible,
                             Boolean isCorrect, String note, int changed) {
        this.$title = title;
        this.$subtitle = subtitle;
        this.$isVisible = isVisible;
        this.$isCorrect = isCorrect;
        this.$note = note;
        this.$$changed = changed;
    }
    
    @Override
    public Object invoke(Object composer, Object raw) {
        // The flag value passed in is unboxed but ignored. The captured changed flags are sent
        // instead.
        Composer $composer = (Composer) composer;
        ((Number) raw).intValue();
        
        // Setting bit 1 on the captured flags before updateChangedFlags makes the restarted call
        // run its body instead of skipping. The arguments are passed by position, so their order
        // must follow AnswerResultCard's parameter list.
        QuestionContentKt.AnswerResultCard(
                this.$title,
                $subtitle,
                $isVisible,
                $isCorrect,
                $note,
                $composer,
                RecomposeScopeImplKt.updateChangedFlags($$changed | 1)
        );
        return Unit.INSTANCE;
    }
}
