/*
 * Wraps one of three no-argument actions behind a single Function0. The action is chosen by kind
 * when the object is built. The target must have the type that kind expects, or invoke throws
 * ClassCastException.
 */
package app.network.request;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModelKt;

import app.model.LessonTypeInfo;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function0;

/**
 * 按 kind 区分的无参回调：0 加载章节，1 判断课程类型，其他值把状态设为 false。
 */
public final class ActionLambda implements Function0 {
    public final int kind;
    public final Object target;

    public ActionLambda(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // kind 0 expects a CourseViewModel, kind 1 a LessonTypeInfo, and every other value a
        // MutableState.
        switch (kind) {
            case 0: {
                CourseViewModel courseViewModel = (CourseViewModel) target;
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(courseViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ChapterFetcher.INSTANCE.fetchChapters(courseViewModel, continuation));
                return Unit.INSTANCE;
            }
            case 1: {
                String str = ((LessonTypeInfo) target).code;
                boolean z = false;
                // A null code gives false without calling the matcher, and this branch returns a
                // boxed Boolean rather than Unit.
                if (str != null && LessonTypeInfo.matcher.matches(str)) {
                    z = true;
                }
                return z;
            }
            default:
                ((MutableState) target).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
