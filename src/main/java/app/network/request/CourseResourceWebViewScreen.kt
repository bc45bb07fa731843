/*
 * Renders one lesson resource, either notes or a mind map chosen by headerKey, for the lesson with
 * the given lessonId. The lesson comes from the view model's selected lesson when its ID matches,
 * otherwise from CourseRepository. Its content text then decides which of four views fills the
 * Scaffold: a spinner, the JallaTix viewer, a plain message, or a WebView showing generated HTML.
 * Two state holders created here are shared with CourseWebContent, LoadingWebViewClient and
 * ProgressWebChromeClient. CourseWebContent resets them before each load, and the clients advance
 * and clear them, which drives the CourseWebLoading overlay.
 */
package app.network.request

import app.jallatix.JallaTix
import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun CourseResourceWebViewScreen(
    lessonId: String?,
    headerKey: String?,
    onBack: () -> Unit,
    viewModel: CourseViewModel = viewModel()
) {
    // Keyed on headerKey, so the lookup reruns only when the key changes. A null or unmatched key
    // falls back to NOTES, so such a route argument shows notes rather than failing.
    val header = remember(headerKey) {
        ContentType.entries.firstOrNull { it.value == headerKey } ?: ContentType.NOTES
    }

    // 1. 收集 ViewModel 的状态流
    val selectedLesson by viewModel.selectedLesson.collectAsState()
    val loading by viewModel.loading.collectAsState()
    val error by viewModel.error.collectAsState()

    // 2. selectedLesson 的 ID 与 lessonId 不一致时，改为按 lessonId 从 CourseRepository 查找。
    val lesson = selectedLesson?.takeIf { it.lessonId == lessonId }
        ?: lessonId?.let { CourseRepository.findLessonById(it) }

    val urlContent = lesson?.let { CourseRepository.getContentText(it, header) }
    val isPlaceholderContent = urlContent != null &&
            (urlContent.startsWith("http://", ignoreCase = true) ||
                    urlContent.startsWith("https://", ignoreCase = true))

    // Builds the full page for the WebView by placing the chosen body in a fixed template with
    // inline CSS. When no lesson is resolved the result is an empty string, and it is not loaded
    // because that case shows the spinner instead.
    val htmlContent = lesson?.let {
        val content = CourseRepository.getContentText(it, header)
        // The when has no else branch, so as an expression it must cover every ContentType entry.
        // A missing value gets a placeholder section instead of an empty page.
        val body = when (header) {
            ContentType.NOTES -> {
                if (content == null) {
                    """
                    <section>
                      <h1>暂无课程资料</h1>
                      <p>服务端暂未返回本节课程资料。</p>
                    </section>
                    """.trimIndent()
                } else {
                    PlainTextFormatter.wrapPlainText(content)
                }
            }
            ContentType.MINDMAP -> {
                // A mind map given as a URL also gets the placeholder body here, since that case
                // is shown by the JallaTix viewer and not by this page.
                if (content == null ||
                    content.startsWith("http://", ignoreCase = true) ||
                    content.startsWith("https://", ignoreCase = true)
                ) {
                    """
                    <section>
                      <h1>暂无思维导图</h1>
                      <p>服务端暂未返回本节思维导图。</p>
                    </section>
                    """.trimIndent()
                } else {
                    PlainTextFormatter.wrapPlainText(content)
                }
            }
        }
        """
        <!doctype html>
        <html lang="zh-CN">
        <head>
          <meta charset="utf-8">
          <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0">
          <style>
            * { box-sizing: border-box; }
            body { margin: 0; padding: 18px 16px 28px; background: #F2F2F7; color: #333; font-family: -apple-system, BlinkMacSystemFont, "PingFang SC", sans-serif; }
            section { background: #fff; border: 1px solid #E5E5EA; border-radius: 12px; box-shadow: 0 2px 10px rgba(60,123,251,.06); }
            h1 { margin: 0 0 10px; font-size: 20px; line-height: 28px; }
            p, .plain-text { margin: 0; color: #666; font-size: 14px; line-height: 24px; }
            section { padding: 14px; margin-top: 14px; overflow-wrap: anywhere; }
          </style>
        </head>
        <body>
          $body
        </body>
        </html>
    """.trimIndent()
    } ?: ""

    // Loading flag and percent shared with the WebView clients. The flag starts true, so the
    // overlay covers the first load until the page reports full progress or finishes.
    val showWebLoading = remember { mutableStateOf(true) }
    val webProgress = remember { mutableIntStateOf(0) }
    // Counts taps on the web area. Nothing here resets it, so once it reaches three the label
    // below stays for as long as this composition lives.
    val tapCount = remember { mutableIntStateOf(0) }

    // lessonId 改变时重新加载课时数据。
    LaunchedEffect(lessonId) {
        // Runs on first composition and again whenever lessonId changes, with the previous run
        // cancelled, so WebViewLoadCoroutine is run with the view model and the current lessonId.
        WebViewLoadCoroutine(viewModel, lessonId, null).invokeSuspend(Unit)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = if (header == ContentType.NOTES) "课程资源" else "思维导图",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.Default.ArrowBack,
                            contentDescription = "返回",
                            tint = Color(0xFF3C7BFB)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        }
    ) { innerPadding ->
        when {
            // Branch order matters. An unresolved lesson, including a null lessonId, shows a
            // spinner first. The mind-map URL case is tested before the general URL case, so a
            // notes resource given as a URL falls through to the plain message.
            lesson == null -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = Color(0xFF3C7BFB))
                }
            }

            // A mind map given as a URL (an .xmind file) opens full screen in the JallaTix viewer.
            header == ContentType.MINDMAP && isPlaceholderContent -> {
                // isPlaceholderContent guarantees urlContent is non-null here, so orEmpty only
                // satisfies the type.
                JallaTix(url = urlContent.orEmpty(), zoomPercent = 0, modifier = Modifier.fillMaxSize().padding(innerPadding))
            }

            isPlaceholderContent -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xFFF2F2F7))
                        .padding(innerPadding)
                        .padding(20.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "暂无课程资料",
                        style = MaterialTheme.typography.bodyMedium,
                        color = Color(0xFF999999)
                    )
                }
            }

            else -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .background(Color(0xFFF2F2F7))
                        .pointerInput(Unit) {
                            detectTapGestures { tapCount.intValue += 1 }
                        }
                ) {
                    // The lesson ID, header key and HTML passed here form the key that decides
                    // whether the WebView reloads.
                    CourseWebContent(
                        lessonId = lesson.lessonId,
                        headerKey = header.value,
                        html = htmlContent,
                        showLoading = showWebLoading,
                        progress = webProgress
                    )

                    if (showWebLoading.value) {
                        // The shown percent is clamped to at least 1, so a fresh load with
                        // progress 0 reads 1% rather than 0%.
                        CourseWebLoading(progress = webProgress.intValue.coerceAtLeast(1))
                    }

                    if (tapCount.intValue >= 3) {
                        Text(
                            text = "WebView · $header",
                            style = MaterialTheme.typography.bodySmall,
                            color = Color(0xFF999999),
                            modifier = Modifier.padding(12.dp)
                        )
                    }
                }
            }
        }
    }
}

@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun CourseWebContent(
    lessonId: String?,
    headerKey: String?,
    html: String,
    showLoading: MutableState<Boolean>,
    progress: MutableIntState
) {
    // The factory builds and configures the WebView once. update runs on later recompositions and
    // only loads content when its key changes.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                setBackgroundColor(android.graphics.Color.TRANSPARENT)
                isHorizontalScrollBarEnabled = false
                isVerticalScrollBarEnabled = false
                // Both clients write into the same two state holders. The chrome client copies
                // each progress value, and the page client marks the load finished.
                webViewClient = LoadingWebViewClient(progress, showLoading)
                webChromeClient = ProgressWebChromeClient(progress, showLoading)
                settings.apply {
                    // JavaScript runs, but DOM storage, databases and the HTTP cache are off. Wide
                    // viewport with overview mode lets the page's device-width viewport meta set
                    // the layout width.
                    javaScriptEnabled = true
                    domStorageEnabled = false
                    databaseEnabled = false
                    cacheMode = WebSettings.LOAD_NO_CACHE
                    defaultTextEncodingName = "UTF-8"
                    loadsImagesAutomatically = true
                    useWideViewPort = true
                    loadWithOverviewMode = true
                    builtInZoomControls = false
                    displayZoomControls = false
                }
            }
        },
        modifier = Modifier.fillMaxSize(),
        update = { webView ->
            // 内容变化时重置加载状态并重新加载页面
            val contentKey = listOf(lessonId, headerKey, html)
            if (webView.tag != contentKey) {
                webView.tag = contentKey
                // The overlay and progress are reset before loading so a new page starts at 0%
                // with the overlay shown, and the clients then move them forward.
                showLoading.value = true
                progress.intValue = 0
                webView.loadDataWithBaseURL("about:blank", html, "text/html", "utf-8", null)
            }
        }
    )
}

@Composable
internal fun CourseWebLoading(progress: Int) {
    // Covers the web content with a partly transparent background, so the page behind shows dimly
    // while loading.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background.copy(alpha = 0.78f)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(36.dp),
                color = MaterialTheme.colorScheme.primary,
                strokeWidth = 3.dp
            )
            Spacer(modifier = Modifier.height(16.dp))
            Text(text = "加载中... $progress%", style = MaterialTheme.typography.bodyMedium)
            Spacer(modifier = Modifier.height(12.dp))
            // The bar expects a fraction: a negative value clamps to 0, and 45 becomes 0.45.
            LinearProgressIndicator(
                progress = { progress.coerceAtLeast(0).toFloat() / 100f },
                modifier = Modifier
                    .width(200.dp)
                    .height(4.dp)
            )
        }
    }
}
