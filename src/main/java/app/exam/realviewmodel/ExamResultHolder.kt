package app.exam.realviewmodel

import cn.garsatro.cskg.features.real.RealExamData

/** The real exam just started (getRealExamDetailAndJoinExam), handed to the exam route in memory, like ReportDetailHolder. */
object ExamResultHolder {
    @JvmField
    var result: RealExamData? = null
}
