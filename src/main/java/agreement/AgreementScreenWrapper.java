/*
 * Restart entry for the agreement dialog: when Compose recomposes that scope, it calls this
 * object, which runs AgreementDialog again with the saved config, callbacks and change flags.
 */
package agreement;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AgreementScreenWrapper implements Function2 {
    public final AgreementConfig data;
    public final Function0 onAgree;
    public final Function0 onDecline;
    /**
     * Flags from the first call; OR-ing in 1 before updateChangedFlags sets the force bit, so the
     * dialog does not skip when it is run again.
     */
    public final int changed;

    public AgreementScreenWrapper(AgreementConfig agreementConfig, Function0 function0, Function0 function02, int i) {
        this.data = agreementConfig;
        this.onAgree = function0;
        this.onDecline = function02;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        Function0 declineAction = this.onDecline;
        return this.invoke(this.data, this.onAgree, declineAction, composer);
    }

    /**
     * Reads the fields instead of its parameters, so the arguments passed from invoke above have
     * no effect of their own.
     */
    private final Unit invoke(AgreementConfig data, Function0 onAgree, Function0 onDecline, Composer composer) {
        AgreementDialogKt.AgreementDialog(this.data, this.onAgree, this.onDecline, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
