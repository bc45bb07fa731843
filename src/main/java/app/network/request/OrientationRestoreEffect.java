package app.network.request;

import android.app.Activity;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * Effect to restore orientation on dispose
 */
public final class OrientationRestoreEffect implements DisposableEffectResult {
    public final androidx.core.view.WindowInsetsControllerCompat controller;
    public final Activity activity;
    public final int originalOrientation;

    public OrientationRestoreEffect(androidx.core.view.WindowInsetsControllerCompat controller, Activity activity, int originalOrientation) {
        this.controller = controller;
        this.activity = activity;
        this.originalOrientation = originalOrientation;
    }

    /**
     * Shows the system bars first, then puts back originalOrientation, the value given at
     * construction.
     */
    @Override
    public final void dispose() {
        controller.show(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        // Restore orientation
        activity.setRequestedOrientation(originalOrientation);
    }
}
