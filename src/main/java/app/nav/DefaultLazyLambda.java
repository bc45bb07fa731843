/*
 * Supplier that reports, on every call, whether the FusionManager singleton is logged in.
 */
package app.nav;

import app.network.request2.FusionManager;

public final class DefaultLazyLambda implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return FusionManager.ObsSingleton.getInstance().isLogin();
    }
}
