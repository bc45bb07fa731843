package app.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.StabilityInferred;
import androidx.compose.ui.window.DialogProperties;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import m1.h0_2;
import m1.h_2;
import m1.p0;
import m1.r_2;
import m1.v0;
import app.dialog.c_2;

@v0.a_2("dialog")
@StabilityInferred(parameters = 0)
public final class DialogNavigator extends v0 {
    public DialogNavigator() {
        super(0);
    }

    @Override
    public final h0_2 a() {
        return new DialogDestination(this, c_2.a_5);
    }

    @Override
    public final void d(List entries, p0 options) {
        for (var entry : (List<r_2>) entries)
            b().f(entry);
    }

    @Override
    public final void e(r_2 popUpTo, boolean savedState) {
        b().d(popUpTo, savedState);
        var targetIndex = y5.z_2.L((Iterable) b().f.c.getValue(), popUpTo);

        // Every entry above the popped one is handed back to the state
        var index = 0;
        for (var next : (Iterable) b().f.c.getValue()) {
            var nextIndex = index + 1;
            if (index < 0) {
                y5.t.n();
                throw null;
            }

            var entry = (r_2) next;

            if (index > targetIndex) {
                b().b(entry);
            }
            index = nextIndex;
        }
    }

    @StabilityInferred(parameters = 0)
    public static final class DialogDestination extends h0_2 implements h_2 {
        public final DialogProperties dialogProperties;

        public final Function3<r_2, Composer, Integer, Unit> content;
        public DialogDestination(DialogNavigator navigator, Function3 content) {
            super(navigator);
            this.dialogProperties = new DialogProperties(false, false, false, 7, null);
            this.content = content;
        }

        // Always throws
        public DialogDestination() {
            super((DialogNavigator) null);
            throw null;
        }
    }
}
