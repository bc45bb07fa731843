/*
 * Shows an agreement page full screen, with a top bar holding config.title and a back arrow that
 * calls onClose. Below the bar, the page loads from config.url in a WebView. A shared loading flag
 * decides whether a spinner is drawn over the WebView. The flag starts true and is handed to
 * LoadingWebViewClient, which is the only code here that can change it.
 */
package agreement

import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The agreement page opened from the consent dialog: a top bar with the page title and a back arrow
 * that calls onClose, and the page itself in a WebView with a spinner while it loads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AgreementWebViewContent(onClose: () -> Unit, config: AgreementWebViewConfig) {
    // The state is remembered so it survives recomposition; it starts true, so the spinner shows
    // from the first frame.
    val loading = remember { mutableStateOf(true) }
    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(config.title) },
            navigationIcon = {
                IconButton(onClick = onClose) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
                }
            }
        )
        Box(modifier = Modifier.fillMaxSize()) {
            // AndroidView runs factory once, when the view is created. A later change to
            // config.url does not load a new page, because there is no update block.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        webViewClient = LoadingWebViewClient(loading)
                        loadUrl(config.url)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
            // Reading loading.value here makes the Box recompose when the flag changes, and the
            // spinner sits centred on top of the WebView in the same Box.
            if (loading.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}
