/*
 * Maps a tap offset in the annotated agreement text to a link callback. It looks for a
 * USER_AGREEMENT or PRIVACY_POLICY string annotation that covers the tapped character and runs the
 * matching callback if one was supplied.
 */
package agreement;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AnnotatedLinkClickHandler implements Function1<Integer, Unit> {
    public final AnnotatedString text;
    public final Function0 onUserAgreementClick;
    public final Function0 onPrivacyPolicyClick;

    public AnnotatedLinkClickHandler(AnnotatedString text, Function0 onUserAgreementClick, Function0 onPrivacyPolicyClick) {
        this.text = text;
        this.onUserAgreementClick = onUserAgreementClick;
        this.onPrivacyPolicyClick = onPrivacyPolicyClick;
    }

    @Override
    public final Unit invoke(Integer obj) {
        // The offset is a character index; querying the range offset..offset returns the
        // annotations whose span contains it, so a tap at 12 matches a span over 10..20.
        int offset = obj.intValue();
        if (CollectionsKt.firstOrNull(text.getStringAnnotations("USER_AGREEMENT", offset, offset)) != null) {
            Function0 userAgreement = this.onUserAgreementClick;
            // A null callback means the tap on that link is ignored.
            if (userAgreement != null) {
                userAgreement.invoke();
            }
        }

        // This check does not depend on the first one, so if both tags cover the offset both
        // callbacks run; an offset covered by neither does nothing.
        if (CollectionsKt.firstOrNull(text.getStringAnnotations("PRIVACY_POLICY", offset, offset)) != null) {
            Function0 privacyPolicy = this.onPrivacyPolicyClick;
            if (privacyPolicy != null) {
                privacyPolicy.invoke();
            }
        }

        return Unit.INSTANCE;
    }
}
