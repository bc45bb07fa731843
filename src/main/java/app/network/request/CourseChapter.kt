/*
 * Groups a chapter title with its list of lessons, which CourseRepository searches.
 */
package app.network.request

data class CourseChapter(
    val title: String,
    val lessons: List<CourseLesson>
)
