/*
 * Restart entry for ClickableText: when Compose recomposes that scope, it calls this object, which
 * runs ClickableText again with the saved annotated text, text and background colours, both link
 * callbacks and the first call's change flags.
 */
package agreement;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.text.AnnotatedString;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AnnotatedTextWrapper implements Function2 {
    public final AnnotatedString text;
    /**
     * Compose packs colours into longs; both values are passed through unchanged.
     */
    public final long textColor;
    public final long backgroundColor;
    public final Function0 onUserAgreementClick;
    public final Function0 onPrivacyPolicyClick;
    public final int changed;

    public AnnotatedTextWrapper(AnnotatedString annotatedString, long textColor, long backgroundColor, Function0 function0, Function0 function02, int i) {
        this.text = annotatedString;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.onUserAgreementClick = function0;
        this.onPrivacyPolicyClick = function02;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // changed | 1 sets the force bit before updateChangedFlags, so the repeated ClickableText
        // call does not skip even if its inputs look unchanged; the flag argument that invoke
        // receives is not used.
        AgreementDialogKt.ClickableText(this.text, this.textColor, this.backgroundColor, this.onUserAgreementClick, this.onPrivacyPolicyClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
