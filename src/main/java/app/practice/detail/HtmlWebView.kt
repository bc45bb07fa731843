/*
 * Renders an HTML fragment in a WebView inside Compose and sizes the view to the height the page
 * reports. buildHtmlPage wraps the fragment in a page whose script sends body heights and image
 * clicks through the AndroidBridge JavaScript interface. JsBridge posts these calls to the main
 * thread, where they update currentHeight, which drives the modifier height. Heights also go to
 * the listener and, for the "STEM" id, to the view model. onPageFinished takes one more
 * measurement, the update block reloads the view when html or questionId change, and the dispose
 * effect tears the view down. A clicked image opens ImageViewerDialog.
 */
package app.practice.detail

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun HtmlContentWebView(
    html: String,
    modifier: Modifier,
    questionId: String,
    loadedHeight: Int,
    onHeightMeasuredListener: ((Int) -> Unit)? = null,
    viewModel: PracticeViewModel?,
    cacheHeight: Boolean = true
) {
    // Starting height is at least 100: loadedHeight 40 gives 100, 250 stays 250. The same value is
    // the fallback for an unparsable measurement and the reset height when content is reloaded.
    val effectiveInitialHeight = if (loadedHeight < 100) 100 else loadedHeight

    // Identifies the loaded content, e.g. questionId "q7" with html hash 123 gives "q7:123". It is
    // stored as the view tag and compared in update to detect new content.
    val contentHash = remember(html, questionId) { "$questionId:${html.hashCode()}" }
    // Not keyed, so it outlives content changes; update resets it explicitly. Every write from the
    // bridge or page callback changes the modifier height on recomposition.
    val currentHeight = remember { mutableStateOf(effectiveInitialHeight) }

    var showImageDialog by remember { mutableStateOf(false) }
    var currentImageUrl by remember { mutableStateOf("") }
    // Set by the factory and read by onDispose for teardown. The holder is recreated when
    // questionId changes.
    var webView by remember(questionId) { mutableStateOf<WebView?>(null) }

    AndroidView(
        factory = { ctx ->
            WebView(ctx).apply {
                tag = contentHash
                // WRAP_CONTENT here has no final say, because the Compose modifier sets an
                // explicit dp height.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // The page script and bridge need JavaScript. With zoom and wide viewport off, the
                // page lays out at the view width, so scrollHeight matches what is shown.
                settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    setSupportZoom(false)
                    builtInZoomControls = false
                    displayZoomControls = false
                    loadWithOverviewMode = false
                    useWideViewPort = false
                    setSupportMultipleWindows(false)
                }

                @Suppress("DEPRECATION")
                isHorizontalScrollBarEnabled = false
                setVerticalScrollbarOverlay(true)
                setVerticalScrollbarThumbDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.GRAY))
                overScrollMode = View.OVER_SCROLL_NEVER

                // Called from the page script as "AndroidBridge"
                class JsBridge {
                    /**
                     * WebView calls JavascriptInterface methods on a background thread, so state
                     * changes are posted to the main looper.
                     */
                    @android.webkit.JavascriptInterface
                    fun onHeightChanged(height: Int) {
                        // Heights beyond this are treated as bogus measurements
                        val expectedMax = Math.max(500, html.length * 3 + 200)

                        android.os.Handler(android.os.Looper.getMainLooper()).post {
                            // Only heights inside (0, expectedMax) update the state and the
                            // listener. For "STEM", the view model also receives rejected values,
                            // so it sees every report.
                            if (height > 0 && height < expectedMax) {
                                currentHeight.value = height
                                if (questionId == "STEM") {
                                    viewModel?.onStemHeightChanged(height)
                                }
                                onHeightMeasuredListener?.invoke(height)
                            } else if (questionId == "STEM") {
                                viewModel?.onStemHeightChanged(height)
                            }
                        }
                    }

                    @android.webkit.JavascriptInterface
                    fun onImageClicked(imageUrl: String) {
                        // The dialog state is Compose state, so it is written on the main thread.
                        android.os.Handler(android.os.Looper.getMainLooper()).post {
                            currentImageUrl = imageUrl
                            showImageDialog = true
                        }
                    }
                }

                // The name must match the AndroidBridge object that the script in buildHtmlPage
                // calls.
                addJavascriptInterface(JsBridge(), "AndroidBridge")

                webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)

                        // evaluateJavascript returns the result as a JSON string: "842" parses to
                        // 842, while null or "null" falls back to effectiveInitialHeight. Unlike
                        // the bridge path, this value skips the range check.
                        view?.evaluateJavascript("(function() { return document.body.scrollHeight; })();") { result ->
                            val height = result?.toIntOrNull() ?: effectiveInitialHeight

                            currentHeight.value = height
                            if (questionId == "STEM") {
                                viewModel?.onStemHeightChanged(height)
                            }
                            onHeightMeasuredListener?.invoke(height)
                        }
                    }
                }

                // The content is loaded from a string with a fixed base URL and no history URL.
                loadDataWithBaseURL(
                    "https://content.example/",
                    buildHtmlPage(html),
                    "text/html",
                    "utf-8",
                    null
                )

                // Publishes the view so onDispose can reach it.
                webView = this
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .height(currentHeight.value.dp),
        update = { view ->
            // Reload when the same WebView is reused for different content
            if (view.tag != contentHash) {
                // The height is reset before the reload so the previous content's height is not
                // kept while the new page measures itself.
                view.tag = contentHash
                currentHeight.value = effectiveInitialHeight
                view.loadDataWithBaseURL(
                    "https://content.example/",
                    buildHtmlPage(html),
                    "text/html",
                    "utf-8",
                    null
                )
            }
        }
    )

    // Keyed on Unit, so this runs only when the composable leaves the composition, not when
    // content changes.
    DisposableEffect(Unit) {
        onDispose {
            webView?.let { wv ->
                try {
                    // The touch listener, bridge and client are detached before blanking the page,
                    // so the page script and callbacks stop reaching this composable's state.
                    wv.stopLoading()
                    wv.setOnTouchListener(null)
                    wv.removeJavascriptInterface("AndroidBridge")
                    wv.webViewClient = WebViewClient()
                    wv.loadUrl("about:blank")

                    // Destroy a little later so the blank page load can settle first
                    wv.postDelayed({
                        // This runs 300 ms later on the view's own queue. Exceptions from removal
                        // or destroy are swallowed, as are those from the steps above.
                        try {
                            wv.removeAllViews()
                            wv.destroy()
                        } catch (e: Exception) {
                        }
                    }, 300)
                } catch (e: Exception) {
                }
                // Cleared even if teardown threw, so the reference is not reused.
                webView = null
            }
        }
    }

    // Shown only while the flag is set and the URL is non-empty; dismissing resets both.
    if (showImageDialog && currentImageUrl.isNotEmpty()) {
        ImageViewerDialog(
            imageUrl = currentImageUrl,
            onDismiss = {
                showImageDialog = false
                currentImageUrl = ""
            }
        )
    }
}

/**
 * The script reports body height on DOM mutations, image loads, window load, resize and every 500
 * ms. Only images whose src starts with "http" get handlers: a click sends the original src to
 * onImageClicked, and an image that fails to load is hidden. CSS caps images and tables at full
 * width, and dark mode switches the text color.
 */
private fun buildHtmlPage(htmlContent: String): String =
    """
    <!DOCTYPE html>
    <html>
    <head>
        <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no">
        <style>
            body {
                margin: 0;
                padding: 0;
                font-size: 16px;
                line-height: 1.5;
                color: #212121;
                word-wrap: break-word;
                width: 100%;
            }
            img {
                max-width: 100%;
                height: auto;
                cursor: pointer;
            }
            table {
                max-width: 100%;
                border-collapse: collapse;
            }
            @media (prefers-color-scheme: dark) {
                body {
                    color: #E0E0E0;
                }
            }
        </style>
        <script>
            var observer = new MutationObserver(function(mutations) {
                AndroidBridge.onHeightChanged(document.body.scrollHeight);
            });

            function loadImages() {
                var images = document.querySelectorAll('img');
                images.forEach(function(img, index) {
                    try {
                        var originalSrc = img.getAttribute('src');
                        if (!originalSrc || !originalSrc.startsWith('http')) return;

                        img.onload = function() {
                            AndroidBridge.onHeightChanged(document.body.scrollHeight);
                        };

                        img.onerror = function() {
                            img.style.display = 'none';
                        };

                        img.addEventListener('click', function() {
                            AndroidBridge.onImageClicked(originalSrc);
                        });
                    } catch (e) {
                        console.error('Image load error:', e);
                    }
                });
            }

            document.addEventListener('DOMContentLoaded', function() {
                observer.observe(document.body, { childList: true, subtree: true, characterData: true });
                loadImages();
            });

            function sendHeight() {
                AndroidBridge.onHeightChanged(document.body.scrollHeight);
            }

            window.addEventListener('load', sendHeight);
            window.addEventListener('resize', sendHeight);
            setInterval(sendHeight, 500);
        </script>
    </head>
    <body>
        $htmlContent
    </body>
    </html>
    """.trimIndent()
