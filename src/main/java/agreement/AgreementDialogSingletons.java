/*
 * Holds one shared composable lambda that draws the back-arrow icon, built once from BackArrowIcon
 * so every use gets the same instance.
 */
package agreement;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class AgreementDialogSingletons {
    public static final ComposableLambda backIconLambda = ComposableLambdaKt.composableLambdaInstance(
            348446216,
            false,
            BackArrowIcon.instance
    );
}
