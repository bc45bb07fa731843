package app.practice.detail

/** Iconfont glyphs of QuestionTopBar's actions (private-use code points of the app's icon font). */
internal object Icons {
    const val EDIT_NOTE = "\ue601"
    const val VERTICAL_ALIGN_BOTTOM = "\ue602"
    const val FEEDBACK = "\ue603"
    const val STAR = "\ue604"
    const val R_SHARE = "\ue605"
    const val R_GRID_VIEW = "\ue606"
}
