/*
 * Click handler that reads the phone-number state. A null or empty value passes the activity to
 * FusionManager's singleton; any other value sets agreedState to true. The activity and both
 * states are fixed at construction.
 */
package app.account;

import android.app.Activity;

import androidx.compose.runtime.MutableState;

import app.network.request2.FusionManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BackOrSubmitAction implements Function0 {
    public final Activity activity;
    public final MutableState phoneNumberState;
    public final MutableState agreedState;

    public BackOrSubmitAction(Activity activity, MutableState phoneNumberState, MutableState agreedState) {
        this.activity = activity;
        this.phoneNumberState = phoneNumberState;
        this.agreedState = agreedState;
    }

    @Override
    public final Object invoke() {
        String value = (String)this.phoneNumberState.getValue();
        // A null state value takes the same branch as an empty string.
        if (value == null || value.length() == 0) {
            Activity activity = this.activity;
            // The activity may be null; an empty value then does nothing.
            if (activity != null) {
                FusionManager.ObsSingleton.getInstance().notifyActivity(activity);
            }
        } else {
            this.agreedState.setValue(true);
        }
        return Unit.INSTANCE;
    }
}
