package cn.garsatro.cskg.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One stored answer of a question in an exam (table user_answers, as AppDatabase_Impl creates it);
 * one row per userExamId and questionId.
 */
@Entity(
    tableName = "user_answers",
    indices = [Index("userExamId"), Index(value = ["userExamId", "questionId"], unique = true)]
)
data class UserAnswerEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val userExamId: String,
    val questionId: String,
    val answer: String,
    val createdAt: Long = System.currentTimeMillis(),
    val updatedAt: Long = System.currentTimeMillis()
)
