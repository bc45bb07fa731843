package agreement;

import androidx.compose.ui.text.AnnotatedString;

import collections.IterableUtils;

import core.UnitResult;

import functions.Lambda0;
import functions.Lambda1;

public final class AnnotatedLinkClickHandler implements Lambda1 {
    public final AnnotatedString text;
    public final Lambda0 onUserAgreementClick;
    public final Lambda0 onPrivacyPolicyClick;

    public AnnotatedLinkClickHandler(AnnotatedString text, Lambda0 onUserAgreementClick, Lambda0 onPrivacyPolicyClick) {
        this.text = text;
        this.onUserAgreementClick = onUserAgreementClick;
        this.onPrivacyPolicyClick = onPrivacyPolicyClick;
    }

    /**
     * offset is a character index in text. A zero-width range at it matches the annotations
     * covering that character. Both tags are checked, so overlapping spans fire both callbacks.
     * Null callbacks are skipped.
     */
    @Override
    public final Object invoke(Object obj) {
        int offset = ((Integer) obj).intValue();
        if (IterableUtils.firstOrNull(text.getStringAnnotations("USER_AGREEMENT", offset, offset)) != null) {
            Lambda0 userAgreement = this.onUserAgreementClick;
            if (userAgreement != null) {
                userAgreement.invoke();
            }
        }

        if (IterableUtils.firstOrNull(text.getStringAnnotations("PRIVACY_POLICY", offset, offset)) != null) {
            Lambda0 privacyPolicy = this.onPrivacyPolicyClick;
            if (privacyPolicy != null) {
                privacyPolicy.invoke();
            }
        }

        return UnitResult.VALUE;
    }
}
