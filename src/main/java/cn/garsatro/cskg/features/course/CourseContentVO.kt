package cn.garsatro.cskg.features.course

import kotlinx.serialization.Serializable
import app.network.request.CourseLesson
import app.network.request.LessonStatus

/**
 * 课程内容数据模型
 */
@Serializable
data class CourseContentVO(
    val id: String,
    val courseId: String? = null,
    val chapterId: String? = null,
    val examBankId: String? = null,
    val title: String? = null,
    val isPaid: Int? = null,
    val isLock: Int? = null,        // 1=已锁定
    val duration: Int? = null,       // 视频时长(秒)
    val courseMaterial: String? = null,
    val mindMap: String? = null,
    val exercises: String? = null,
    val videoUrl: String? = null,
    val videoSource: String? = null,
    val videoEncryptType: String? = null,
    val needEncrypt: Boolean? = null,
    val status: Int? = null,
    val sortNum: Int? = null,
    val createTime: String? = null
) {
    /**
     * 转换为 CourseLesson 列表项
     */
    fun toListItem(index: Int, source: String): CourseLesson {
        // A null, empty or whitespace-only title falls back to "课程小节"; e.g. "  " gives the
        // default.
        val safeTitle = title?.trim()?.ifEmpty { null } ?: "课程小节"
        
        // 根据 isLock 设置状态
        val status = if (isLock == 1) {
            // Only isLock == 1 counts as locked; null or any other value yields ACTIVE.
            LessonStatus.IDLE
        } else {
            LessonStatus.ACTIVE
        }

        // Badge is one-based: index 0 shows "1".
        val badge = (index + 1).toString()
        val actionText = if (status == LessonStatus.IDLE) {
            "未开始"
        } else {
            "学习中"
        }

        // 格式化时长 (秒 -> mm:ss)
        val durationText = if (duration != null && duration > 0) {
            "%02d:%02d".format(duration / 60, duration % 60)
        } else {
            "00:00"
        }

        // 从 courseMaterial 中提取纯文本内容（去除HTML标签）
        val plainDescription = courseMaterial?.let { material ->
            val pattern = java.util.regex.Pattern.compile("<[^>]+>")
            val matcher = pattern.matcher(material)
            // Material that is only tags or whitespace becomes null, so the default description is
            // used.
            matcher.replaceAll("").trim().ifEmpty { null }
        }
        
        val minimalDesc = plainDescription?.let { it.take(80) } ?: "点击课程资料查看本节内容。"

        // Duration shows total minutes, not hours: 125 gives "02:05", 3725 gives "62:05".
        return CourseLesson(
            id = id,
            index = badge,
            title = safeTitle,
            actionText = actionText,
            status = status,
            duration = durationText,
            section = safeTitle,
            minimalDesc = minimalDesc,
            courseMaterial = courseMaterial,
            mindMap = mindMap,
            exercises = exercises,
            videoUrl = videoUrl,
            videoSource = videoSource,
            videoEncryptType = videoEncryptType,
            needEncrypt = needEncrypt == true,
            secondsOffset = source
        )
    }
}
