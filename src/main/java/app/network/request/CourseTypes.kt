package app.network.request

import android.content.Context
import cn.garsatro.cskg.features.course.AliyunVideoPlayAuthVO
import cn.garsatro.cskg.features.course.CourseChapterVO
import cn.garsatro.cskg.features.course.CourseContentVO
import cn.garsatro.cskg.features.course.CoursePayInfoVO
import kotlinx.serialization.json.Json

/** The course screens call a lesson of the catalogue a CourseItem. */
typealias CourseItem = CourseLesson

typealias ChapterListPayload = List<CourseChapterVO>
typealias CourseContentPayload = CourseContentVO
typealias PayInfoPayload = CoursePayInfoVO?
typealias AliyunAuthPayload = AliyunVideoPlayAuthVO

/** A lesson is IDLE while it is locked (isLock = 1), ACTIVE otherwise. */
enum class LessonStatus { IDLE, ACTIVE }

/** A lesson resource; value is the resourceType segment of route course_resource/{lessonId}/{resourceType}. */
enum class ContentType(val value: String, val label: String) {
    NOTES("notes", "课程资料"),
    MINDMAP("mindmap", "思维导图");
}

/** The lesson detail tabs; label is the initialTab segment of route course_detail/{lessonId}/{initialTab}. */
enum class PracticeMode(val label: String) {
    PRACTICE("practice"),
    NOTES("notes");
}

/** Decodes a lesson's practice JSON (QuestionData); unknown fields are skipped. */
internal val courseJson = Json { ignoreUnknownKeys = true }

/** The text resources of the lessons opened so far, by lesson id. */
class CourseResourceStore(val context: Context) {
    private val byLesson = mutableMapOf<String, Map<ContentType, String>>()

    fun resourcesOf(lesson: CourseLesson): Map<ContentType, String> = byLesson.getOrPut(lesson.lessonId) {
        ContentType.entries.mapNotNull { type -> CourseRepository.getContentText(lesson, type)?.let { type to it } }.toMap()
    }
}
