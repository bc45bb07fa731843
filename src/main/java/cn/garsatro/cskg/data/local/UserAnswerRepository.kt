package cn.garsatro.cskg.data.local

import android.content.Context

/**
 * 本地答题记录仓库：保存未提交试卷的作答（userExamId + questionId -> "A,C"），用于继续答题。
 */
class UserAnswerRepository private constructor(context: Context) {

    private val dao: UserAnswerDao by lazy { AppDatabase.getDatabase(context).userAnswerDao() }

    suspend fun saveAnswer(examId: String, questionId: String, answer: String) {
        val old = dao.getAnswer(examId, questionId)
        dao.insertOrUpdateAnswer(
            UserAnswerEntity(
                userExamId = examId,
                questionId = questionId,
                answer = answer,
                createdAt = old?.createdAt ?: System.currentTimeMillis(),
            )
        )
    }

    /** questionId -> saved answer string. */
    suspend fun getAnswersByExam(examId: String): Map<String, String> =
        dao.getAnswersByExam(examId).associate { it.questionId to it.answer }

    /** Returns how many rows were deleted. */
    suspend fun deleteAnswersByExam(examId: String): Int = dao.deleteAnswersByExam(examId)

    /**
     * Where to continue: the first question (in list order) with no saved answer; the last one
     * when all are answered; 0 for an empty list.
     */
    suspend fun calculateResumeIndex(examId: String, questionIds: List<String>): Int {
        if (questionIds.isEmpty()) return 0
        val saved = getAnswersByExam(examId).filterValues { it.isNotEmpty() }
        val firstOpen = questionIds.indexOfFirst { it !in saved }
        return if (firstOpen >= 0) firstOpen else questionIds.lastIndex
    }

    companion object {
        @Volatile
        private var INSTANCE: UserAnswerRepository? = null

        fun getInstance(context: Context): UserAnswerRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                val instance = UserAnswerRepository(context.applicationContext)
                INSTANCE = instance
                instance
            }
        }
    }
}
