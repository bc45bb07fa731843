/*
 * Holds one lesson's display text, status and optional study and video fields; only status drives
 * behaviour here, through isIdle.
 */
package app.network.request

data class CourseLesson(
    val lessonId: String,
    val lessonNumber: String,
    val title: String,
    val statusText: String,
    val status: LessonStatus,
    val duration: String,
    val contentTitle: String,
    val description: String,
    val commonQuestions: List<String> = emptyList(),
    val courseMaterial: String?,
    val mindMap: String?,
    val exercises: String?,
    val videoUrl: String?,
    val videoSource: String?,
    val videoEncryptType: String?,
    val needEncrypt: Boolean,
    val source: String?
) {
    /**
     * The click handlers use this to choose between selecting the lesson and opening it.
     */
    fun isIdle(): Boolean = status == LessonStatus.IDLE
}
