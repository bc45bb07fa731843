/*
 * Draws one speed option label as Text, highlighting it with AppColors.primary when it equals the
 * current speed.
 */
package app.network.request;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import app.theme.AppColors;

public final class SpeedLabelText implements kotlin.jvm.functions.Function2 {
    public final float $currentSpeed;
    public final float $speedValue;

    /**
     * The option's value is the first argument and the current speed the second.
     */
    public SpeedLabelText(float speedValue, float currentSpeed) {
        this.$speedValue = speedValue;
        this.$currentSpeed = currentSpeed;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Skips to the group end only when the low two bits of the changed mask equal 2 and the
        // composer allows skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1648630913, changed, -1, "cn.garsatro.cskg.features.course.PlayerControls.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CourseVideoPlayer.kt:1037)");
            }
            float speedValue = this.$speedValue;
            float currentSpeed = this.$currentSpeed;
            // Equality is an exact float comparison: option 1.5f with current 1.5f gets the
            // primary color, but a current speed of 1.4999f does not. Labels that don't match pass
            // Color.Unspecified, so Text picks its own color.
            TextKt.Text__4IGK_g(CourseVideoPlayerKt.formatSpeed(speedValue), null, speedValue == currentSpeed ? AppColors.primary : Color.Companion.getUnspecified_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
