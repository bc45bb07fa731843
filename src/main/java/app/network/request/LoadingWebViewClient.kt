/*
 * Ends the loading state when the WebView reports a page finished. The overlay flag shared with
 * the screen is cleared and the progress is set to 100.
 */
package app.network.request

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class LoadingWebViewClient(
    private val progress: MutableIntState,
    private val showLoading: MutableState<Boolean>
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        showLoading.value = false
        progress.intValue = 100
    }
}
