package app.network.request;

import cn.garsatro.cskg.features.practice.Detail.QuestionData;

/**
 * Fires onSelect with the lesson and question fixed at construction, not current values.
 */
public final class QuestionSelectAction implements l6.a_2 {
    public final CourseLesson $lesson;
    public final l6.p_2<? super CourseLesson, ? super QuestionData, x5.d0_2> $onSelect;
    public final QuestionData $question;

    public QuestionSelectAction(l6.p_2<? super CourseLesson, ? super QuestionData, x5.d0_2> onSelect, CourseLesson courseLesson, QuestionData questionData) {
        this.$onSelect = onSelect;
        this.$lesson = courseLesson;
        this.$question = questionData;
    }

    @Override
    public final Object invoke() {
        this.$onSelect.invoke(this.$lesson, this.$question);
        return x5.d0_2.a;
    }
}
