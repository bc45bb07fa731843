/*
 * Holds the two static composable lambdas for ReciteScreen's top bar. topAppBarLambda draws a
 * TopAppBar whose title is the mindMapTitle lambda.
 */
package app.recite.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// ReciteScreen 顶栏用到的可组合 Lambda 单例
public final class ReciteScreenLambdas {

    /**
     * This key matches the trace key used inside MindMapTitleLambda.
     */
    public static final ComposableLambda mindMapTitle =
            ComposableLambdaKt.composableLambdaInstance(186050134, false, MindMapTitleLambda.INSTANCE);
    public static final ComposableLambda topAppBarLambda =
            ComposableLambdaKt.composableLambdaInstance(-1713287534, false, TopAppBarLambda.INSTANCE);
}
