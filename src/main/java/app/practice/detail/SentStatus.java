/*
 * Singleton status value whose text form is Sent. Every SentStatus equals every other and all
 * share one fixed hash code, so it behaves as a single constant in sets, maps and equality checks.
 */
package app.practice.detail;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class SentStatus {
    public static final SentStatus INSTANCE = new SentStatus();

    @Override
    public String toString() {
        return "Sent";
    }

    @Override
    public int hashCode() {
        return -570411007;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SentStatus)) {
            return false;
        }
        return true;
    }
}
