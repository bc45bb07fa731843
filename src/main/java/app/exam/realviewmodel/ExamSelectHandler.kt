/*
 * Forwards the chosen exam's log id and name unchanged to the wrapped callback.
 */
package app.exam.realviewmodel

internal class ExamSelectHandler(private val onExamSelected: (String, String) -> Unit) : (String, String) -> Unit {
    override fun invoke(examLogId: String, examName: String) {
        onExamSelected(examLogId, examName)
    }
}
