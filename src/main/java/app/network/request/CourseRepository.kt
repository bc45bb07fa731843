/*
 * Holds the loaded chapters in a singleton and answers lesson-id lookups by scanning them in
 * chapter order.
 */
package app.network.request

object CourseRepository {
    /**
     * While empty, the id lookups return null and allLessons returns an empty list.
     */
    var chapters: List<CourseChapter> = emptyList()

    fun findChapterTitleByLessonId(lessonId: String): String? {
        return chapters.firstOrNull { chapter ->
            chapter.lessons.any { it.lessonId == lessonId }
        }?.title
    }

    fun allLessons(): ArrayList<CourseLesson> {
        val lessons = arrayListOf<CourseLesson>()
        chapters.forEach { chapter -> lessons.addAll(chapter.lessons) }
        return lessons
    }

    fun findLessonById(lessonId: String): CourseLesson? {
        // If ids repeat, the first match in chapter order wins.
        return allLessons().firstOrNull { it.lessonId == lessonId }
    }

    fun getContentText(lesson: CourseLesson, type: ContentType): String? {
        val text = when (type) {
            ContentType.NOTES -> lesson.courseMaterial
            ContentType.MINDMAP -> lesson.mindMap
        }
        // Blank text, such as "  ", yields null.
        return text?.trim()?.takeIf { it.isNotEmpty() }
    }
}
