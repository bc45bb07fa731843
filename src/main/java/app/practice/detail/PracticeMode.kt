package app.practice.detail

/**
 * How a question screen works: DO_EXERCISE (做题模式) judges and moves on, LEARN_EXERCISE (背题模式)
 * shows the analysis once answered, REVIEW_HISTORY shows a finished log's answers.
 * The option handlers call the first two PRACTICE and EXAM.
 */
enum class PracticeMode {
    DO_EXERCISE,
    LEARN_EXERCISE,
    REVIEW_HISTORY;

    companion object {
        @JvmField
        val PRACTICE = DO_EXERCISE

        @JvmField
        val EXAM = LEARN_EXERCISE

        /** The stored setting (DataStoreManager.practiceModeFlow: "做题模式" / "背题模式"). */
        fun fromSetting(setting: String): PracticeMode = if (setting == "背题模式") LEARN_EXERCISE else DO_EXERCISE
    }
}
