/*
 * Holds one real exam paper read by kotlinx.serialization: materials, questions, a name, and two
 * ids that IdStringSerializer reads into strings. The extraInfo string holds its own JSON, which
 * is decoded into an ExtraInfo only when lazyState is first read.
 */
package cn.garsatro.cskg.features.real

import cn.garsatro.cskg.features.practice.Detail.Material
import cn.garsatro.cskg.features.practice.Detail.Question
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import serialization.IdStringSerializer

/**
 * Json 应当接近该样子: {materialsList:[...], questionList: [...], name, id, userExamLogId}
 */
@Serializable
data class RealExamData(
    val materialsList: List<Material> = emptyList(),
    val questionList: List<Question>,
    @Serializable(with = IdStringSerializer::class)
    val id: String,
    @Serializable(with = IdStringSerializer::class)
    val userExamLogId: String,
    val name: String,
    val extraInfo: String = "",
) {
    // 解析 extraInfo 字段, 只在首次访问时计算
    val lazyState by lazy {
        // Any decode failure becomes null, so callers must handle a missing ExtraInfo.
        runCatching { Json.decodeFromString(ExtraInfo.serializer(), extraInfo) }.getOrNull()
    }
}
