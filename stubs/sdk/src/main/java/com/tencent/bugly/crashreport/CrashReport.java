package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Bugly crash-report SDK (a remote crash-report service that is not used here): it only
 * logs that crash reporting was started and sends nothing anywhere.
 */
public final class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reporting started for " + appId + " (stand-in, nothing is sent)");
    }
}
