/*
 * Restart entry for AgreementWebViewDialog: when Compose recomposes that scope, it calls this
 * object, which runs the dialog again with the saved web view config, close callback and first
 * call's change flags.
 */
package agreement;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WebViewScreenWrapper implements Function2 {
    public final AgreementWebViewConfig url;
    public final Function0 onClose;
    public final int changed;

    public WebViewScreenWrapper(AgreementWebViewConfig agreementWebViewConfig, Function0 function0, int i) {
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
     * Reads the fields instead of its parameters, which hold the same values; changed | 1 sets the
     * force bit so the dialog does not skip when run again.
     */
    private final Unit invoke(AgreementWebViewConfig url, Function0 onClose, Composer composer) {
        AgreementDialogKt.AgreementWebViewDialog(this.url, this.onClose, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
