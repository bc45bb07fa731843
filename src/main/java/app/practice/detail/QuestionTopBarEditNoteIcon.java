/*
 * Draws the draft-paper (edit note) icon of the question top bar, 22 dp and tinted, as a
 * parameterless composable body. One shared instance is wrapped by
 * QuestionTopBarSingletons.editNoteIconLambda, and invoke either emits the icon or skips, then
 * always returns Unit.
 */
package app.practice.detail;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.EditNoteKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class QuestionTopBarEditNoteIcon implements Function2 {
    public static final QuestionTopBarEditNoteIcon INSTANCE = new QuestionTopBarEditNoteIcon();

    public QuestionTopBarEditNoteIcon() {
    }

    public Object invoke(Object p1, Object p2) {
       Composer composer = (Composer) p1;


        // The flag argument is cast to Integer and unboxed directly, so a non-Integer argument
        // throws ClassCastException here.
        int $changed2 = (Integer) p2;

        Unit result;

        // Skipping applies only when the low two flag bits are 2 and the composer is in skipping
        // mode. Otherwise the icon is emitted.
        if (($changed2 & 3) != 2 || !composer.getSkipping()) {

            // Trace events are recorded only while a trace is running. The same key is used as the
            // lambda key in QuestionTopBarSingletons.
            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventStart(2080248709, $changed2, -1, "cn.garsatro.cskg.features.practice.Detail.ComposableSingletons$QuestionTopBarKt.lambda-1.<anonymous> (QuestionTopBar.kt:85)");


            // The string argument is the accessibility label for this icon. Size 22 dp matches the
            // other top-bar icons.
            IconKt.Icon_ww6aTOc(
                    EditNoteKt.getEditNote(Icons.Outlined.INSTANCE),
                    "草稿纸",
                    SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22)),
                    ColorKt.Color(4284900966L),
                    composer,
                    3504,
                    0
            );


            if (ComposerKt.isTraceInProgress())
                ComposerKt.traceEventEnd();


            result = Unit.INSTANCE;

        } else {
          // Skipping keeps the previous output for this group unchanged.
          composer.skipToGroupEnd();
          result = Unit.INSTANCE;
        }
        return result;
    }
}
