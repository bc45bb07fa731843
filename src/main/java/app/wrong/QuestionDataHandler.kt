/*
 * Stores loaded question data and then navigates: invoking the handler first saves the question
 * and material lists under the menu name through EmptyListDefaults.showList, then passes the
 * stored menu and item values to the navigation callback.
 */
package app.wrong

import cn.garsatro.cskg.features.practice.Detail.QuestionData
import app.report.ui.EmptyListDefaults

class QuestionDataHandler(
    private val menuName: String,
    private val onNavigate: (menuId: String, menuIndex: Int, menuName: String, itemIndex: Int) -> Unit,
    private val menuId: String,
    private val menuIndex: Int,
    private val itemIndex: Int
) : (QuestionData) -> Unit {
    override fun invoke(questionData: QuestionData) {
        // 保存题目数据到全局
        EmptyListDefaults.showList(menuName, questionData.questionList, questionData.materialsList)

        onNavigate(
            menuId,
            menuIndex,
            menuName,
            itemIndex
        )
    }
}
