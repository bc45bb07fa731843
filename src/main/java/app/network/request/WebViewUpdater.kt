/*
 * Reloads an existing WebView only when its tag differs from this updater's tag, so repeated calls
 * with the same content do nothing.
 */
package app.network.request

import android.webkit.WebView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class WebViewUpdater(
    private val progress: MutableIntState,
    private val loading: MutableState<Boolean>,
    private val tag: String,
    private val url: String?,
    private val html: String?
) : (WebView) -> Unit {
  override fun invoke(p1: WebView) {
    if (p1.tag != tag) {
      p1.`tag` = tag
      // Loading and progress are reset before the new load so the indicator restarts at 0.
      loading.`value` = true
      progress.intValue = 0x0
      if (url != null) {
        p1.`loadUrl`(url)
      } else {
        p1.`loadDataWithBaseURL`(
          "https://course.local/",
          html.orEmpty(),
          "text/html",
          "UTF-8",
          null
        )
      }
    }
  }
}
