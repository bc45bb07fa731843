/*
 * Clears the drawing draft by replacing both the answers list and the undo stack with an empty
 * list, so every reader of either state then sees no paths.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

/**
 * 清空草稿回调：清空答案和撤销栈
 */
public final class ClearDraftAction implements Function0<Unit> {
    public final MutableState<List<DrawPath>> $answers$delegate;
    public final MutableState<List<DrawPath>> $undoStack$delegate;

    public ClearDraftAction(MutableState<List<DrawPath>> answers, MutableState<List<DrawPath>> undoStack) {
        this.$answers$delegate = answers;
        this.$undoStack$delegate = undoStack;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // One EmptyList instance can serve both states because it is read-only; each setValue
        // replaces the list rather than editing it.
        List emptyList = EmptyList.INSTANCE;
        this.$answers$delegate.setValue(emptyList);
        this.$undoStack$delegate.setValue(emptyList);
        return Unit.INSTANCE;
    }
}
