/*
 * Immutable value holding learn and review counts with their progress numbers. Two summaries are
 * equal exactly when all four ints match, and hashCode and toString use the same four fields in
 * declaration order, so equal objects always hash alike.
 */
package app.network.request3;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(
        parameters = 1
)
public final class MemoryStudySummary {
    public final int learnCount;
    public final int learnProgress;
    public final int reviewCount;
    public final int reviewProgress;

    public MemoryStudySummary(int learnCount, int learnProgress, int reviewCount, int reviewProgress) {
        this.learnCount = learnCount;
        this.learnProgress = learnProgress;
        this.reviewCount = reviewCount;
        this.reviewProgress = reviewProgress;
    }

    @Override
    public final boolean equals(Object other) {
        // A null argument fails the instanceof test and returns false. The class is final, so
        // instanceof works as an exact type check, and fields are compared in declaration order
        // until the first mismatch.
        if (this == other) {
            return true;
        } else if (!(other instanceof MemoryStudySummary)) {
            return false;
        } else {
            MemoryStudySummary summary = (MemoryStudySummary)other;
            if (this.learnCount != summary.learnCount) {
                return false;
            } else if (this.learnProgress != summary.learnProgress) {
                return false;
            } else if (this.reviewCount != summary.reviewCount) {
                return false;
            } else {
                return this.reviewProgress == summary.reviewProgress;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Base-31 polynomial over the four fields, where Integer.hashCode(x) is x: for (1, 2, 3,
        // 4) it gives ((1*31+2)*31+3)*31+4 = 31810. Large values wrap silently on int overflow.
        return ((Integer.hashCode(this.learnCount) * 31 + Integer.hashCode(this.learnProgress)) * 31 + Integer.hashCode(this.reviewCount)) * 31 + Integer.hashCode(this.reviewProgress);
    }

    @Override
    public final String toString() {
        // For (1, 2, 3, 4) this yields MemoryStudySummary(learnCount=1, learnProgress=2,
        // reviewCount=3, reviewProgress=4).
        return "MemoryStudySummary(learnCount=" + this.learnCount + ", learnProgress=" + this.learnProgress + ", reviewCount=" + this.reviewCount + ", reviewProgress=" + this.reviewProgress + ")";
    }
}
