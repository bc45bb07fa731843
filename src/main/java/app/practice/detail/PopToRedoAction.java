/*
 * Moves the newest path from the redo stack onto the end of the answers list; when the redo stack
 * is empty, nothing changes.
 */
package app.practice.detail;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * 弹栈操作：从一个栈移到另一个栈（撤销/重做用）
 */
public final class PopToRedoAction implements Function0<Unit> {
    public final MutableState<List<DrawPath>> $redoStack$delegate;
    public final MutableState<List<DrawPath>> $answers$delegate;

    public PopToRedoAction(MutableState<List<DrawPath>> redoStack, MutableState<List<DrawPath>> answers) {
        this.$redoStack$delegate = redoStack;
        this.$answers$delegate = answers;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        MutableState<List<DrawPath>> source = this.$redoStack$delegate;
        MutableState<List<DrawPath>> target = this.$answers$delegate;
        if (!source.getValue().isEmpty()) {
            // Example: a redo stack of [a, b] and answers of [x] become answers [x, b] and redo
            // [a]. Both states receive new lists instead of being edited in place.
            target.setValue(CollectionsKt.plus(target.getValue(), CollectionsKt.last(source.getValue())));
            // The append comes first, so the moved path is in at least one list between the two
            // writes.
            source.setValue(kotlin.collections.CollectionsKt.dropLast(source.getValue(), 1));
        }
        return Unit.INSTANCE;
    }
}
