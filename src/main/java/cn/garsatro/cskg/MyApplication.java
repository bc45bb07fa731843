/*
 * Application entry point whose onCreate first runs the platform's own setup and then fetches the
 * PrivacyManager companion instance, passing this application.
 */
package cn.garsatro.cskg;

import android.app.Application;

import androidx.compose.runtime.internal.StabilityInferred;

import agreement.PrivacyManager;

@StabilityInferred(parameters = 1)
public final class MyApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        PrivacyManager.Companion.getInstance(this);
    }
}
