package app.report.ui

import cn.garsatro.cskg.features.practice.Detail.Material
import cn.garsatro.cskg.features.practice.Detail.Question

/**
 * A question list handed to a question route in memory (wrong book, favourites, report analysis,
 * course practice), like ReportDetailHolder. The routes read it once and clear it when they leave.
 */
object EmptyListDefaults {
    @JvmField
    var title: String = ""

    @JvmField
    var questions: List<Question>? = null

    @JvmField
    var extraQuestions: List<Material>? = null

    /** The question the route opens at (a report's answer-card cell); 0 is the first. */
    @JvmField
    var startIndex: Int = 0

    @JvmStatic
    @JvmOverloads
    fun showList(title: String, questions: List<Question>, materials: List<Material>?, startIndex: Int = 0) {
        this.title = title
        this.questions = questions
        this.extraQuestions = materials
        this.startIndex = startIndex
    }

    @JvmStatic
    fun clear() {
        title = ""
        questions = null
        extraQuestions = null
        startIndex = 0
    }
}
