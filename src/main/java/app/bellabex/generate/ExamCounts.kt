package app.bellabex.generate

/**
 * The counts chosen per question type (1 single, 2 multiple, 3 subjective) and the source mode
 * (1 real questions only, 2 real plus mock questions).
 */
data class ExamCounts(
    val single: Int,
    val multiple: Int,
    val subjective: Int,
    val mode: Int,
)
