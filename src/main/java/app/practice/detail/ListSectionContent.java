/*
 * Restart lambda that calls AnswerSheetDialog again with the arguments captured when it last ran,
 * so Compose can rerun that call by itself. It receives the composer and ignores the second
 * argument. Every item, label map, selection, mode, flag and callback is passed through unchanged.
 */
package app.practice.detail;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ListSectionContent implements Function2 {
    public final boolean $enabled;
    public final Map $labels;
    public final List $items;
    public final Function0 $onClick;
    public final Function1 $onIndexSelect;
    public final Function0 $onRenderingStart;
    public final int $selectedIndex;
    public final PracticeMode $state;
    public final boolean $visible;
    public final int $$changed;

    /**
     * Arguments are kept in AnswerSheetDialog's parameter order, with the caller's changed flags
     * last.
     */
    public ListSectionContent(List list, Map map, int i, PracticeMode f, boolean z, boolean z2, Function0 function0, Function1 function1, Function0 function02, int i2) {
        this.$items = list;
        this.$labels = map;
        this.$selectedIndex = i;
        this.$state = f;
        this.$enabled = z;
        this.$visible = z2;
        this.$onClick = function0;
        this.$onIndexSelect = function1;
        this.$onRenderingStart = function02;
        this.$$changed = i2;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        final Composer composer = (Composer)p0;
        // The captured flags get their lowest bit set and pass through updateChangedFlags; this
        // value, not the raw one, goes to AnswerSheetDialog.
        final int intValue2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        AnswerSheetDialogKt.AnswerSheetDialog(this.$items, this.$labels, this.$selectedIndex, this.$state, this.$enabled, this.$visible, this.$onClick, this.$onIndexSelect, this.$onRenderingStart, composer, intValue2);
        return Unit.INSTANCE;
    }
}
