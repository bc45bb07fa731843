/*
 * Finds the material a question refers to by comparing trimmed ids, and returns null when no
 * material is linked or none matches.
 */
package app.practice.detail

import cn.garsatro.cskg.features.practice.Detail.Material
import cn.garsatro.cskg.features.practice.Detail.Question

fun findMaterialForQuestion(materials: List<Material>, question: Question): Material? {
    val materialsId = question.materialsId.trim()
    // Blank ids, "0" and "null" in any case count as no link, so e.g. " 0 " or "NULL" return null
    // without scanning the list.
    if (materialsId.isEmpty() || materialsId == "0" || materialsId.equals("null", ignoreCase = true)) {
        return null
    }
    return materials.firstOrNull { it.id.trim() == materialsId }
}
