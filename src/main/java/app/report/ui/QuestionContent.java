/*
 * Holds the arguments of one answer-card item and replays ReportScreenKt.AnswerCardItem with them
 * each time it is invoked with a Composer. The incoming integer is unboxed but not used; the
 * stored changed mask drives the call instead.
 */
package app.report.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import cn.garsatro.cskg.features.practice.Detail.Question;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class QuestionContent implements Function2 {

    public final int index;
    public final Question question;
    public final Function0 onClick;
    public final int changed;

    public QuestionContent(int index, Question question, Function0 onClick, int changed) {
        this.index = index;
        this.question = question;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        ((Number) p1).intValue();
        // Setting bit 0 of the stored mask before updateChangedFlags follows the Compose
        // convention that forces the callee to recompose rather than skip.
        int updateChangedFlag = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ReportScreenKt.AnswerCardItem(this.index, this.question, this.onClick, composer, updateChangedFlag);
        return Unit.INSTANCE;
    }
}
