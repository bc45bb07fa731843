package app.nav;

import androidx.compose.runtime.MutableState;

import cn.garsatro.cskg.MainActivity;
import agreement.PrivacyManager;

public final class PrivacyAgreeLambda implements kotlin.jvm.functions.Function0 {
    public final PrivacyManager prefs;
    public final MainActivity activity;
    public final MutableState<Boolean> agreedState;

    public PrivacyAgreeLambda(PrivacyManager prefs, MainActivity activity, MutableState<Boolean> agreedState) {
        this.prefs = prefs;
        this.activity = activity;
        this.agreedState = agreedState;
    }

    @Override
    public final Object invoke() {
        PrivacyManager privacyManager = prefs;
        // Both flows are set before the write is persisted, so observers see agreement at once;
        // apply writes to disk asynchronously.
        privacyManager.agreedState.j(null, true);
        privacyManager.disagreedState.j(null, false);
        privacyManager.prefs.edit()
                .putBoolean("hasAgreedToPrivacyPolicy", true)
                .putString("agreedPrivacyPolicyVersion", "2026-08-26")
                .apply();
        // SDK and activity setup run only after consent is recorded; the Compose state changes
        // last, after both return.
        privacyManager.initThirdPartySdk();
        activity.initializeAfterPrivacyConsent();
        agreedState.setValue(true);
        return kotlin.Unit.INSTANCE;
    }
}
