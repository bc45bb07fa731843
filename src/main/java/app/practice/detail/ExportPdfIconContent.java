/*
 * Draws the content of the export button: a 20 dp circular progress spinner while an export runs,
 * otherwise a 22 dp file-download icon, both in the same tint. The isExporting flag is final and
 * read only inside invoke, so a change in export state needs a new instance to show the other
 * branch. The untyped invoke unboxes the changed flags and forwards them to the typed invoke.
 */
package app.practice.detail;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.outlined.FileDownloadKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExportPdfIconContent implements Function2 {
    public final boolean $isExporting;

    public ExportPdfIconContent(boolean isExporting) {
        this.$isExporting = isExporting;
    }

    @Override

    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // The body is skipped only when the low two flag bits are 2 and the composer is skipping,
        // which means no input has changed since the last run.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1765899730, i, -1, "cn.garsatro.cskg.features.practice.Detail.QuestionTopBar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (QuestionTopBar.kt:98)");
            }
            if ($isExporting) {
                // Each branch opens its own replace group with a distinct key. Flipping
                // isExporting therefore replaces the spinner group with the icon group, or the
                // reverse, instead of reusing one group's slots for the other.
                composer.startReplaceGroup(1459224851);
                // The spinner is 20 dp with a 2 dp stroke. It is slightly smaller than the 22 dp
                // icon it replaces.
                ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(20)), ColorKt.Color(4284900966L), Dp.constructor_impl(2), 0L, 0, composer, 438, 24);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1459517460);
                // The content description gives screen readers the export label while the icon is
                // shown. The spinner branch passes none.
                IconKt.Icon_ww6aTOc(FileDownloadKt.getFileDownload(Icons.Outlined.INSTANCE), "导出PDF", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22)), ColorKt.Color(4284900966L), composer, 3072 | 432, 0);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
