/*
 * Mirrors each WebView progress report into the shared progress state and hides the loading
 * overlay once the reported value reaches 100 or more.
 */
package app.network.request

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class ProgressWebChromeClient(
    private val progress: MutableIntState,
    private val showLoading: MutableState<Boolean>
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        progress.intValue = newProgress
        if (newProgress >= 100) {
            showLoading.value = false
        }
    }
}
