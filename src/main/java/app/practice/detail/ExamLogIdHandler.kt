/*
 * Forwards each exam log id unchanged to the wrapped callback function.
 */
package app.practice.detail

class ExamLogIdHandler(
    private val onPracticeViewModel: (String) -> Unit
) : Function1<String, Unit> {
    override fun invoke(examLogId: String) {
        onPracticeViewModel(examLogId)
    }
}
