/*
 * Builds a configured WebView. It enables JavaScript, DOM storage, wide viewport and pinch zoom,
 * feeds both clients the shared progress and loading states, tags the view and loads either the
 * url or the inline html.
 */
package app.network.request

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class WebViewFactory(
    private val progress: MutableIntState,
    private val loading: MutableState<Boolean>,
    private val tag: String,
    private val url: String?,
    private val html: String?
) : (Context) -> WebView {
  override fun invoke(p1: Context): WebView = WebView(p1).apply {
    settings.apply {
      javaScriptEnabled = true
      domStorageEnabled = true
      loadWithOverviewMode = true
      useWideViewPort = true
      builtInZoomControls = true
      // Pinch zoom stays on while the on-screen zoom buttons stay hidden.
      displayZoomControls = false
      mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
      // Cached resources are used whenever available, even if expired, before going to the
      // network.
      cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
      loadsImagesAutomatically = true
    }
    // WebView has its own progress, tag and url properties, so the factory's are named explicitly
    webViewClient = LoadingWebViewClient(this@WebViewFactory.progress, loading)
    webChromeClient = ProgressWebChromeClient(this@WebViewFactory.progress, loading)
    // The tag records which content this view holds; WebViewUpdater compares against it to decide
    // whether to reload.
    this.tag = this@WebViewFactory.tag
    val url = this@WebViewFactory.url
    if (url != null) {
      loadUrl(url)
    } else {
      // With no url, the html is loaded against a fixed base URL so relative links resolve; a null
      // html loads an empty page.
      loadDataWithBaseURL(
        "https://course.local/",
        html.orEmpty(),
        "text/html",
        "UTF-8",
        null
      )
    }
  }
}
