/*
 * Renders an HTML fragment in a WebView by wrapping it in a fixed page with mobile styles and a
 * script that reports page height and image taps to a JavaScript object named AndroidBridge. The
 * loader is run as the WebView update callback, possibly many times. It records the loaded content
 * by storing contentTag in the WebView's tag, so calls that repeat the same tag change nothing.
 * When the tag differs, it resets heightState to initialHeight and then loads the new page. After
 * that, the embedded script reports measured heights through AndroidBridge.onHeightChanged
 * whenever that object exists on the page.
 */
package app.practice.detail

import android.webkit.WebView
import androidx.compose.runtime.MutableState

/**
 * WebView update lambda for HTML content rendering.
 * Reloads page content only when [contentTag] changes, resetting the height state first.
 */
internal class HtmlContentLoader(
    private val contentTag: String,
    private val initialHeight: Int,
    private val htmlContent: String,
    private val heightState: MutableState<Int>
) : (WebView) -> Unit {

    // The WebView's tag holds the tag of the content currently loaded
    override fun invoke(webView: WebView) {
        // The tag is typed Any?, so it is compared by equals against the String. A fresh WebView's
        // null tag never matches, which means the first call always loads.
        val lastContentTag = webView.tag
        if (lastContentTag != contentTag) {
            // The tag is written before loading, so any further update call with the same
            // contentTag returns straight away.
            webView.tag = contentTag
            // The old page's height is dropped here so it does not carry over to the new content.
            heightState.value = initialHeight
            // htmlContent goes into the body unescaped, with no base or history URL. In the
            // script, notifyHeight retries every 100 ms while the body is narrower than 100 px.
            // Otherwise it sends max(scrollHeight, offsetHeight), but only when that value is
            // above 0. Height is checked 50, 200 and 500 ms after DOMContentLoaded, again on
            // window load, and whenever an image that was still loading at bind time finishes.
            // Tapping an image cancels its default action and propagation, then passes its src to
            // onImageClicked.
            webView.loadDataWithBaseURL(
                null,
                """
        <!DOCTYPE html>
        <html>
        <head>
          <meta charset="utf-8">
          <meta name="viewport" content="width=device-width, initial-scale=1.0, viewport-fit=cover">
          <style>
            html, body {
              margin: 0;
              padding: 0;
              font-family: -apple-system, BlinkMacSystemFont, "Helvetica Neue", Helvetica, Arial, "PingFang SC", "Hiragino Sans GB", "Microsoft YaHei", sans-serif;
              font-size: 16px;
              color: #333;
              line-height: 1.6;
              background: transparent;
              -webkit-text-size-adjust: 100%;
              overflow-x: hidden;
              max-width: 100%;
            }
            h1, h2, h3, h4, h5, h6 {
              margin: 16px 0 12px 0;
              font-weight: 600;
            }
            h4 {
              margin: 0px 0px 8px 0px;
              font-size: 16px;
            }
            p {
              margin: 0px 0px 10px 0px;
            }
            img {
              max-width: 100%;
              height: auto;
              vertical-align: middle;
              display: block;
              margin: 8px 0;
            }
            pre {
              background: #f8f9fa;
              padding: 12px;
              border-radius: 8px;
              border: 1px solid #e9ecef;
              font-family: 'Consolas', 'Monaco', 'Courier New', monospace;
              font-size: 14px;
              line-height: 1.6;
              color: #2c3e50;
              margin: 12px 0;
              white-space: pre-wrap;
              word-wrap: break-word;
              overflow-x: hidden;
            }
            code {
              background: #f8f9fa;
              padding: 2px 6px;
              border-radius: 4px;
              font-family: 'Consolas', 'Monaco', 'Courier New', monospace;
              font-size: 14px;
              word-break: break-all;
            }
            .table-wrapper {
              display: block;
              width: 100% !important;
              overflow-x: hidden !important;
              margin: 12px 0;
            }
            table, .tbl, .minw {
              border-collapse: collapse;
              width: 100% !important;
              min-width: 0 !important;
              max-width: 100% !important;
              table-layout: fixed !important;
            }
            table td, table th, .tbl td, .tbl th {
              border: 1px solid #ddd;
              padding: 8px;
              white-space: normal !important;
              word-wrap: break-word !important;
              overflow-wrap: break-word !important;
              word-break: break-all !important;
            }
            table th {
              background-color: #f2f2f2;
              font-weight: bold;
            }
            ul, ol {
              margin: 8px 0;
              padding-left: 24px;
            }
            li {
              margin: 4px 0;
            }
            blockquote {
              margin: 12px 0;
              padding: 8px 12px;
              border-left: 4px solid #2196F3;
              background: #f5f5f5;
            }
            a {
              color: #2196F3;
              text-decoration: none;
            }
            img {
              cursor: pointer;
            }
            * {
              box-sizing: border-box;
            }
          </style>
          <script>
            function notifyHeight() {
              var bodyWidth = document.body.offsetWidth || document.body.clientWidth;
              if (bodyWidth < 100) {
                setTimeout(notifyHeight, 100);
                return;
              }
              var height = Math.max(document.body.scrollHeight, document.body.offsetHeight);
              if (window.AndroidBridge && height > 0) {
                window.AndroidBridge.onHeightChanged(height);
              }
            }
            
            function bindImageClick() {
              var images = document.querySelectorAll('img');
              images.forEach(function(img) {
                img.onclick = function(e) {
                  e.preventDefault();
                  e.stopPropagation();
                  if (window.AndroidBridge) {
                    window.AndroidBridge.onImageClicked(this.src);
                  }
                };
                if (!img.complete) {
                  img.onload = function() { notifyHeight(); };
                }
              });
            }
            
            document.addEventListener('DOMContentLoaded', function() {
              bindImageClick();
              setTimeout(notifyHeight, 50);
              setTimeout(notifyHeight, 200);
              setTimeout(notifyHeight, 500);
            });
            
            window.onload = function() { notifyHeight(); };
          </script>
        </head>
        <body>
          $htmlContent
        </body>
        </html>
        """,
                "text/html",
                "utf-8",
                null
            )
        }
    }
}
