/*
 * Keeps the arguments of a coursePaymentMethodOption call so the runtime can run that composable
 * again. It passes the captured lesson data, loading and favorite flags and click callback,
 * together with the Composer it is given.
 */
package app.network.request;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.network.request4.ExamAnswer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * 重组时重新调用 coursePaymentMethodOption。
 */
public final class LessonDetailScreenLambda implements Function2 {
    public final ExamAnswer lessonData;
    public final boolean isLoading;
    public final boolean isFavorite;
    public final Function0 onClick;
    public final int changedFlags;

    public LessonDetailScreenLambda(ExamAnswer lessonData, boolean isLoading, boolean isFavorite, Function0 onClick,
            int changedFlags) {
        this.lessonData = lessonData;
        this.isLoading = isLoading;
        this.isFavorite = isFavorite;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object changedFlags) {
        Composer composer = (Composer) o;
        // The flag argument of invoke is not read. The captured changedFlags, with the lowest bit
        // set and passed through updateChangedFlags, are used instead.
        CourseScreenKt.coursePaymentMethodOption(lessonData, isLoading, isFavorite, onClick, composer,
                RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
