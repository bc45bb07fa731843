package agreement;

import androidx.compose.runtime.MutableState;

import core.UnitResult;

import functions.Lambda0;

/**
 * Shows the privacy policy page by setting urlState. The URL is fixed and the title comes from the
 * agreement config.
 */
public final class PolicyClickAction implements Lambda0 {
    public final AgreementConfig agreement;
    public final MutableState urlState;

    public PolicyClickAction(AgreementConfig data, MutableState url) {
        agreement = data;
        urlState = url;
    }

    @Override
    public final Object invoke() {
        return openPrivacyPolicy();
    }

    private final UnitResult openPrivacyPolicy() {
        AgreementWebViewConfig config = new AgreementWebViewConfig(
                "https://static.example/appstore/policy.html",
                agreement.privacyPolicyTitle
        );
        urlState.setValue(config);
        return UnitResult.VALUE;
    }
}
