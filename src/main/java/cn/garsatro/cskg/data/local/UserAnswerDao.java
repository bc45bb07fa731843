/*
 * Declares access to stored user answers, addressed either by exam id alone or by exam id plus
 * question id. Apart from getAnswersByExamFlow, which returns a Flow, each method is a Kotlin
 * suspend function in Java form that takes a Continuation. The delete and count methods resume
 * with an Integer, and getAnswer resumes with a single entity.
 */
package cn.garsatro.cskg.data.local;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Unit;

public interface UserAnswerDao {
    Object clearAll(Continuation<? super Unit> continuation);

    Object deleteAnswer(String examId, String questionId, Continuation<? super Integer> continuation);

    Object deleteAnswersByExam(String examId, Continuation<? super Integer> continuation);

    Object getAnswer(String examId, String questionId, Continuation<? super UserAnswerEntity> continuation);

    Object getAnsweredCount(String examId, Continuation<? super Integer> continuation);

    Object getAnswersByExam(String examId, Continuation<? super List<UserAnswerEntity>> continuation);

    Flow<List<UserAnswerEntity>> getAnswersByExamFlow(String examId);

    Object insertOrUpdateAnswer(UserAnswerEntity userAnswerEntity, Continuation<? super Unit> continuation);

    Object insertOrUpdateAnswers(List<UserAnswerEntity> answers, Continuation<? super Unit> continuation);
}
