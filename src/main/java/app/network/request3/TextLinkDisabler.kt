package app.network.request3

import android.widget.TextView
import io.noties.markwon.Markwon

internal class TextLinkDisabler(
    private val linkHandler: Markwon,
    private val text: String
) : (TextView) -> Unit {
    override fun invoke(view: TextView) {
        // The settings below follow the setMarkdown call, so they are the view's final state.
        linkHandler.setMarkdown(view, text)
        view.movementMethod = null
        view.linksClickable = false
        view.isClickable = false
        view.isLongClickable = false
        view.setTextIsSelectable(false)
    }
}
