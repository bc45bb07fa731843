/*
 * Builds a configured `WebView` for one HTML fragment, as a factory invoked with a `Context`. A
 * `PageClient` is installed as the client and a `JsBridge` is exposed to page scripts as
 * "AndroidBridge", both given the same `htmlContent`, callback, `state`, `url` and `imageState`.
 * The new view is published into `webViewState` before loading starts. The fragment is wrapped in
 * a fixed stylesheet and script that report the rendered height and image taps back through the
 * bridge, which also holds `heightState` and `imageClickState`.
 */
package app.practice.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * WebView 工厂类，用于创建和配置 WebView
 * 
 * 该工厂负责初始化 WebView 容器，配置 WebView 设置，设置 WebViewClient 和 JsBridge。
 * 创建出来的 WebView 会被保存到 webViewState 中。
 * 
 * 参数：
 * - tag: WebView 的 Tag
 * - htmlContent: 要显示的 HTML 内容
 * - index: 题目序号
 * - onPageFinished: 传给 PageClient 和 JsBridge 的回调
 * - state: PracticeViewModel 实例
 * - url: 传给 PageClient 和 JsBridge 的 URL 字符串
 * - imageState: 传给 PageClient 和 JsBridge 的状态
 * - heightState: 内容高度状态
 * - imageClickState: 图片点击状态
 * - webViewState: WebView 状态引用
 */
class WebViewFactory(
    private val tag: String,
    private val htmlContent: String,
    private val index: Int,
    private val onPageFinished: (Int) -> Unit,
    private val state: PracticeViewModel,
    private val url: String,
    private val imageState: MutableState<String?>,
    private val heightState: MutableState<Int>,
    private val imageClickState: MutableState<String?>,
    private val webViewState: MutableState<WebView?>
) : (Context) -> WebView {

    /**
     * Each call builds a fresh view and overwrites `webViewState.value`. The fragment is inserted
     * into the body unchanged and loaded with a null base URL.
     */
    override fun invoke(context: Context): WebView {
        return WebView(context).apply {
            // The qualifier is required because, inside `apply`, a bare `tag` resolves to the
            // view's own tag property and not to this field. The same holds for `url` below.
            setTag(this@WebViewFactory.tag)

            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // Width follows the parent, and height wraps the content, which the script measures
            // and reports through the bridge.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            setOnTouchListener(NoOpTouchListener())
            // Only the client receives the question index; the bridge gets the height and
            // image-click states instead.
            webViewClient = PageClient(
                index,
                htmlContent,
                onPageFinished,
                state,
                this@WebViewFactory.url,
                imageState,
            )
            settings.apply {
                // The injected script and the bridge both depend on JavaScript, so with it off no
                // height or image-tap reports arrive.
                javaScriptEnabled = true
                domStorageEnabled = true
                cacheMode = WebSettings.LOAD_DEFAULT
                // The content is rasterized even while the view is offscreen.
                offscreenPreRaster = true
                // Overview mode, wide viewport and zoom are all off, so the layout width stays
                // equal to the view width, matching the `width=device-width` viewport meta in the
                // wrapper.
                setLoadWithOverviewMode(false)
                setUseWideViewPort(false)
                setBuiltInZoomControls(false)
                setDisplayZoomControls(false)
                setSupportZoom(false)
                setDefaultTextEncodingName("utf-8")
                setLoadsImagesAutomatically(true)
                setBlockNetworkImage(false)
                setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
                setAllowFileAccess(true)
                setAllowContentAccess(true)
            }
            // The view is transparent and the CSS body background is transparent too, so whatever
            // is drawn behind the view shows through.
            setBackgroundColor(Color.Transparent.toArgb())

            // The interface is added before loading, so `window.AndroidBridge` already exists when
            // the scripts run, and its name must match the one the script uses. `notifyHeight`
            // retries every 100 ms while the body is narrower than 100 px, then sends the larger
            // of `scrollHeight` and `offsetHeight`, but only if it is positive. It runs 50, 200
            // and 500 ms after `DOMContentLoaded`, on window load, and after each image that was
            // still loading. Image taps are intercepted and forwarded with the image `src`.
            addJavascriptInterface(
                JsBridge(
                    heightState,
                    imageClickState,
                    htmlContent,
                    onPageFinished,
                    state,
                    this@WebViewFactory.url,
                    imageState,
                ),
                "AndroidBridge"
            )
            // ❌ 关闭系统自带滚动条
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            // Publishing happens before the load call, so holders of `webViewState` see the view
            // before any page callbacks fire.
            webViewState.value = this

            // 加载带样式的 HTML
            val styledHtml = """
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
          ${htmlContent}
        </body>
        </html>
        """

            // 使用 loadDataWithBaseURL，传入 htmlContent，完全由 JS 计算高度
            loadDataWithBaseURL(
                null,      // baseUrl
                styledHtml,                 // 完整 HTML
                "text/html",
                "utf-8",
                null
            )
        }
    }

}
