package update.dialog;

import androidx.compose.runtime.MutableState;

import app.network.request.CourseLesson;

public final class SetFlagsOrCallback implements l6.a_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public SetFlagsOrCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // l6.a_2
    public final Object invoke() {
        // kind 0 needs two MutableStates, and first is cleared before second is set. Other kinds
        // cast first to l6.l_2 and second to CourseLesson. A mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
                MutableState firstState = (MutableState) this.first;
                MutableState secondState = (MutableState) this.second;
                firstState.setValue(Boolean.FALSE);
                secondState.setValue(Boolean.TRUE);
                return x5.d0_2.a;
            default:
                ((l6.l_2) this.first).invoke((CourseLesson) this.second);
                return x5.d0_2.a;
        }
    }
}
