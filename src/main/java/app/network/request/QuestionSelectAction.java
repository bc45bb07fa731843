/*
 * Zero-argument action that calls $onSelect with the lesson and the question captured at
 * construction.
 */
package app.network.request;

import cn.garsatro.cskg.features.practice.Detail.QuestionData;

public final class QuestionSelectAction implements kotlin.jvm.functions.Function0 {
    public final CourseLesson $lesson;
    public final kotlin.jvm.functions.Function2<? super CourseLesson, ? super QuestionData, kotlin.Unit> $onSelect;
    public final QuestionData $question;

    /**
     * The constructor takes the callback first, then the lesson, then the question, the same order
     * in which invoke passes them.
     */
    public QuestionSelectAction(kotlin.jvm.functions.Function2<? super CourseLesson, ? super QuestionData, kotlin.Unit> onSelect, CourseLesson courseLesson, QuestionData questionData) {
        this.$onSelect = onSelect;
        this.$lesson = courseLesson;
        this.$question = questionData;
    }

    @Override
    public final Object invoke() {
        this.$onSelect.invoke(this.$lesson, this.$question);
        return kotlin.Unit.INSTANCE;
    }
}
