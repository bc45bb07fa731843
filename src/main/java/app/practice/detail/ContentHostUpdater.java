/*
 * Restart callback for MaterialQuestionContent. It keeps every argument of the original call,
 * including the caller's changed flags. When Compose re-runs the scope, it calls
 * MaterialQuestionContent again with exactly these values.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.Detail.Material;
import cn.garsatro.cskg.features.practice.Detail.Question;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContentHostUpdater implements Function2 {
    public final int $$changed;
    public final Function0<Unit> $onClick;
    public final Function1<? super String, Unit> $onPageSelect;
    public final boolean $shouldLoadPdf;
    public final Material $material;
    public final PracticeMode $mode;
    public final Question $question;
    public final QuestionViewModel $viewModel;
    public final UserAnswer $userAnswer;

    public ContentHostUpdater(Material material, Question question, UserAnswer userAnswer, PracticeMode mode, QuestionViewModel viewModel, boolean shouldLoadPdf, Function1<? super String, Unit> onPageSelect, Function0<Unit> onClick, int changed) {
        this.$material = material;
        this.$question = question;
        this.$userAnswer = userAnswer;
        this.$mode = mode;
        this.$viewModel = viewModel;
        this.$shouldLoadPdf = shouldLoadPdf;
        this.$onPageSelect = onPageSelect;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(Object composer, Object changed) {
        // The bridge casts the boxed flag to Integer, so an argument of any other type fails with
        // ClassCastException, and null fails on unboxing.
        invoke((Composer) composer, ((Integer) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // The argument order must match MaterialQuestionContent's parameter list. The stored flags
        // get their lowest bit set and pass through updateChangedFlags, while the changed value
        // given to this method is ignored.
        MaterialQuestionContentKt.MaterialQuestionContent(this.$material, this.$question, this.$userAnswer, this.$mode, this.$viewModel, this.$shouldLoadPdf, this.$onPageSelect, this.$onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
    }
}
