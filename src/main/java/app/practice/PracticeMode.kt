package app.practice

/** RealExamScreenRoute names the practice mode from this package. */
typealias PracticeMode = app.practice.detail.PracticeMode
