/*
 * Opens the privacy policy when invoked. It stores a new AgreementWebViewConfig into the shared
 * state that drives the web view; the config holds a fixed policy page address and the
 * privacy-policy title from the config.
 */
package agreement;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class PolicyClickAction implements Function0<Unit> {
    public final AgreementConfig agreement;
    public final MutableState urlState;

    public PolicyClickAction(AgreementConfig data, MutableState url) {
        agreement = data;
        urlState = url;
    }

    @Override
    public final Unit invoke() {
        return openPrivacyPolicy();
    }

    private final Unit openPrivacyPolicy() {
        // Only the title comes from the agreement config; the page address is fixed in the code.
        AgreementWebViewConfig config = new AgreementWebViewConfig(
                "https://static.example/appstore/policy.html",
                agreement.getPrivacyPolicyTitle()
        );
        urlState.setValue(config);
        return Unit.INSTANCE;
    }
}
