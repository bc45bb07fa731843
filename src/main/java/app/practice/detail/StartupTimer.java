/*
 * Records the wall-clock time in milliseconds when the class is first initialized, and keeps it in
 * the mutable static startTimeMillis.
 */
package app.practice.detail;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class StartupTimer {
    public static final int $stable;
    public static long startTimeMillis;

    static {
        $stable = 0;
        // Static initialization runs once per class loader, so the time is taken the first time
        // StartupTimer is used, not at process start.
        long value = System.currentTimeMillis();
        startTimeMillis = value;
        value = System.currentTimeMillis();  
    }
}
