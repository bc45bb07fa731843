package app.practice.detail

/**
 * 用户答案类，用于表示用户对题目的回答状态
 * 
 * 该类存储用户对单个题目的答案信息，包括选择的选项、是否已作答以及答案是否正确。
 * 
 * 参数：
 * - questionId: 题目 ID
 * - selectedOptions: 选中的选项集合
 * - isAnswered: 是否已作答
 * - isCorrect: 答案是否正确
 */
data class UserAnswer(
    val questionId: String,
    val selectedOptions: Set<String> = emptySet(),
    val isAnswered: Boolean = false,
    val isCorrect: Boolean? = null
)
