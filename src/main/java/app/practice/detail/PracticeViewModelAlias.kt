package app.practice.detail

/** The question screen's view model, named PracticeViewModel by several callers. */
typealias PracticeViewModel = QuestionViewModel
