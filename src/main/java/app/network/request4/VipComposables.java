/*
 * Holds one shared composable lambda wrapping CloseIconLambda.INSTANCE.
 */
package app.network.request4;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * 关闭按钮图标 Composable
 */
public final class VipComposables {
    /**
     * The key 812380820 matches the trace key inside CloseIconLambda. The false argument is the
     * tracked flag.
     */
    public static final ComposableLambda closeIconLambda =
            ComposableLambdaKt.composableLambdaInstance(
                    812380820,
                    false,
                    CloseIconLambda.INSTANCE
            );
}
