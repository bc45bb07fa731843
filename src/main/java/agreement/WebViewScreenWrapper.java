package agreement;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import core.UnitResult;

import functions.Lambda0;
import functions.Lambda2;

/**
 * Restart lambda for AgreementWebViewDialog. The incoming int is ignored.
 */
public final class WebViewScreenWrapper implements Lambda2 {
    public final AgreementWebViewConfig url;
    public final Lambda0 onClose;
    public final int changed;

    public WebViewScreenWrapper(AgreementWebViewConfig agreementWebViewConfig, Lambda0 function0, int i) {
        this.url = agreementWebViewConfig;
        this.onClose = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        return this.invoke(this.url, this.onClose, composer);
    }

    /**
     * Reads the fields rather than its parameters. Passing changed | 1 forces this recomposition
     * so it is not skipped.
     */
    private final UnitResult invoke(AgreementWebViewConfig url, Lambda0 onClose, Composer composer) {
        AgreementDialogKt.AgreementWebViewDialog(this.url, this.onClose, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return UnitResult.VALUE;
    }
}
