/*
 * Caches one composable lambda for each of the four top-bar icons. Each lambda is keyed with the
 * same number its icon class passes to traceEventStart, and wraps that class's shared instance.
 */
package app.practice.detail;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class QuestionTopBarSingletons {
    public static final ComposableLambda editNoteIconLambda = ComposableLambdaKt.composableLambdaInstance(2080248709, false, QuestionTopBarEditNoteIcon.INSTANCE);
    public static final ComposableLambda feedbackIconLambda = ComposableLambdaKt.composableLambdaInstance(61599309, false, QuestionTopBarFeedbackIcon.INSTANCE);
    public static final ComposableLambda shareIconLambda = ComposableLambdaKt.composableLambdaInstance(-578369909, false, QuestionTopBarShareIcon.INSTANCE);
    public static final ComposableLambda gridViewIconLambda = ComposableLambdaKt.composableLambdaInstance(1249129130, false, QuestionTopBarGridViewIcon.INSTANCE);
}
