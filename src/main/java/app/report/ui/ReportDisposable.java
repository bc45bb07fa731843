/*
 * Effect result that, on dispose, passes the stored Boolean to controller.a. If either controller
 * or value is null, dispose does nothing.
 */
package app.report.ui;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.core.view.h1_2;

public final class ReportDisposable implements DisposableEffectResult {

    public final h1_2 controller;
    public final Boolean value;

    public ReportDisposable(h1_2 controller, Boolean value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final void dispose() {
        if (this.controller != null && this.value != null) {
            this.controller.a(this.value);
        }
    }
}
