/*
 * Static composable lambdas for ReciteXMindScreen's icons. backIcon wraps BackArrowIconLambda and
 * resetIcon wraps ResetViewIconLambda, each under the key its body traces.
 */
package app.recite.ui;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

// ReciteXMindScreen 用到的图标 Lambda 单例
public final class ReciteXMindLambdas {

    public static final ComposableLambda backIcon =
            ComposableLambdaKt.composableLambdaInstance(-2143670261, false, BackArrowIconLambda.INSTANCE);
    public static final ComposableLambda resetIcon =
            ComposableLambdaKt.composableLambdaInstance(828765466, false, ResetViewIconLambda.INSTANCE);
}
