/*
 * Acts as one of three callbacks chosen by kind, casting target and argument to the types that
 * kind expects; a mismatched type throws ClassCastException.
 */
package app.nav

import androidx.compose.runtime.MutableFloatState
import app.exam.realviewmodel.ExamResultHolder
import app.navcore.AppNavController
import app.practice.detail.QuestionViewModel
import cn.garsatro.cskg.features.real.RealExamData

class ExamCallbackHandler(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val target = target as AppNavController
                val examData = p1 as RealExamData
                // The exam is stored before navigating so the holder is already filled when the
                // next screen reads it.
                ExamResultHolder.result = examData
                target.navigate("auto_exam_question")
            }
            1 -> (target as MutableFloatState).floatValue = p1 as Float
            else -> (target as QuestionViewModel).jumpToQuestion(p1 as Int)
        }
    }
}
