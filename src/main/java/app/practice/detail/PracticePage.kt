/*
 * Separates two kinds of page: a section header holding its ExtraInfo, or a question paired with
 * its index.
 */
package app.practice.detail

import cn.garsatro.cskg.features.practice.Detail.Question
import cn.garsatro.cskg.features.real.ExtraInfo

sealed class PracticePage {
    data class SectionHeaderPage(val extraInfo: ExtraInfo) : PracticePage()
    data class QuestionPage(val question: Question, val questionIndex: Int) : PracticePage()
}
