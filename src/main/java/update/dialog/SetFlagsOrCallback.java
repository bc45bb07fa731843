package update.dialog;

import androidx.compose.runtime.MutableState;

import app.network.request.CourseLesson;

public final class SetFlagsOrCallback implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public SetFlagsOrCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // kind 0 needs two MutableStates, and first is cleared before second is set. Other kinds
        // cast first to Function1 and second to CourseLesson. A mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
                MutableState firstState = (MutableState) this.first;
                MutableState secondState = (MutableState) this.second;
                firstState.setValue(Boolean.FALSE);
                secondState.setValue(Boolean.TRUE);
                return kotlin.Unit.INSTANCE;
            default:
                ((kotlin.jvm.functions.Function1) this.first).invoke((CourseLesson) this.second);
                return kotlin.Unit.INSTANCE;
        }
    }
}
