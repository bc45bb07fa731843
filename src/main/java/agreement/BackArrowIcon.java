/*
 * Draws the auto-mirrored filled back-arrow icon as a composable lambda; a single shared instance
 * exists, which AgreementDialogSingletons wraps for reuse.
 */
package agreement;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class BackArrowIcon implements Function2 {
    public static final BackArrowIcon instance = new BackArrowIcon();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // If the low two bits equal 2, no input changed, and when the composer is also skipping,
        // the previous output is kept and nothing is drawn again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // The trace key equals the one used to register this lambda in
                // AgreementDialogSingletons, so trace events match that group.
                ComposerKt.traceEventStart(348446216, changed, -1,
                        "cn.garsatro.cskg.agreement.ComposableSingletons$AgreementDialogKt.lambda-1.<anonymous> (AgreementDialog.kt:273)");
            }

            // The auto-mirrored arrow flips in right-to-left layouts.
            ImageVector icon = ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE);
            // The second argument is the accessibility content description; mask 12 makes the
            // modifier and tint arguments take their defaults, so the 0L tint is not used.
            IconKt.Icon_ww6aTOc(icon, "返回", null, 0L, composer, 48, 12);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
