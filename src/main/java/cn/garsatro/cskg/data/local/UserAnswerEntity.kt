package cn.garsatro.cskg.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** One stored answer of an exam in progress ("A,C"), one row per (userExamId, questionId); the table AppDatabase_Impl creates. */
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
    val updatedAt: Long = System.currentTimeMillis(),
)
