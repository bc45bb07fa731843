/*
 * Carries a question id, title and path as one value for sharing.
 */
package app.practice.detail

data class QuestionMiniProgramSharePayload(
    val questionId: String,
    val title: String,
    val path: String,
)
