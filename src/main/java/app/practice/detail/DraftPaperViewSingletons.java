/*
 * Holds one cached composable lambda around CloseIconContent, keyed with the same number that
 * CloseIconContent passes to traceEventStart.
 */
package app.practice.detail;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class DraftPaperViewSingletons {
    public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(-662635697, false, CloseIconContent.INSTANCE);
}
