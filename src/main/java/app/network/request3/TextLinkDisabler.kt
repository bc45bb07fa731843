package app.network.request3

import android.widget.TextView
import m5.e_2

internal class TextLinkDisabler(
    private val linkHandler: e_2,
    private val text: String
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // The settings below follow the linkHandler.a call, so they are the view's final state.
        linkHandler.a(view, text)
        view.movementMethod = null
        view.linksClickable = false
        view.isClickable = false
        view.isLongClickable = false
        view.setTextIsSelectable(false)
    }
}
