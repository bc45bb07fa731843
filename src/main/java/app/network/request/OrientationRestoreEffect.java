package app.network.request;

import android.app.Activity;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * Effect to restore orientation on dispose
 */
public final class OrientationRestoreEffect implements DisposableEffectResult {
    public final androidx.core.view.h1_2 controller;
    public final Activity activity;
    public final int originalOrientation;

    public OrientationRestoreEffect(androidx.core.view.h1_2 controller, Activity activity, int originalOrientation) {
        this.controller = controller;
        this.activity = activity;
        this.originalOrientation = originalOrientation;
    }

    /**
     * Calls controller.a.f() first, then puts back originalOrientation, the value given at
     * construction.
     */
    @Override
    public final void dispose() {
        controller.a.f();
        // Restore orientation
        activity.setRequestedOrientation(originalOrientation);
    }
}
