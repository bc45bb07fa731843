/*
 * Composable body that draws the filled Close icon through the Material 3 Icon function, with the
 * content description "关闭" and a fixed color. It is a stateless singleton that VipComposables
 * wraps. The composer and the changed flags arrive as untyped arguments and are cast before use.
 */
package app.network.request4;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseIconLambda implements Function2 {
        public static final CloseIconLambda INSTANCE = new CloseIconLambda();

        @Override
        public Object invoke(Object o, Object o2) {
            Composer composer = (Composer) o;
            int intVal = ((Number) o2).intValue();
            // Drawing is skipped only when the low two bits of the flags equal 2 and the composer
            // is skipping. For example, flags 2 with skipping true goes to skipToGroupEnd, while
            // flags 0 or 3 always draw.
            if ((intVal & 3) != 2 || !composer.getSkipping()) {
                if (ComposerKt.isTraceInProgress()) {
                    // The trace key is the same number that VipComposables registers this body
                    // with.
                    ComposerKt.traceEventStart(812380820, intVal, -1,
                            "cn.garsatro.cskg.features.vip.ComposableSingletons$VipScreenKt.lambda-1.<anonymous> (VipScreen.kt:71)");
                }
                long j10 = ColorKt.Color(4281545523L);
                Icons.Filled filled = Icons.INSTANCE.getDefault();
                ImageVector imageVertorValue = CloseKt.getClose(filled);
                IconKt.Icon_ww6aTOc(imageVertorValue, "关闭", null, j10, composer, 3120, 4);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            } else {
                composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
    }
