/*
 * Builds an HTML page from a question list and loads it into an off-screen WebView on the main
 * thread. It waits until the page reports finished, plus a fixed pause, then hands the WebView's
 * print adapter to the system print service with A4 attributes. Errors come back as a failed
 * Result, but coroutine cancellation is rethrown so the caller's cancellation still works.
 */
package app.pdf

import android.content.Context
import android.print.PrintAttributes
import android.print.PrintManager
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.garsatro.cskg.features.practice.Detail.Question
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * PDF生成器 - 5步完成：WebView准备 -> 内容生成 -> 渲染 -> 打印设置 -> 触发打印
 */
object PDFGenerator {

    /**
     * SimpleDateFormat is not thread-safe; here it is only used inside the Main-dispatcher block.
     */
    val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault())

    suspend fun generateQuestionsPDF(
        context: Context,
        questions: List<Question>,
        title: String
    ): Result<Unit> = withContext(Dispatchers.Main) {
        try {
            // Step 1: WebView准备
            if (questions.isEmpty()) {
                // An empty list fails early, before any WebView is created.
                return@withContext Result.failure(PdfException("没有题目可导出"))
            }

            val html = QuestionHtmlBuilder.buildHtml(title, questions)

            // The WebView is created and driven inside withContext(Dispatchers.Main) because
            // WebView must be used on the main thread.
            val webView = WebView(context).apply {
                settings.apply {
                    javaScriptEnabled = true
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    defaultTextEncodingName = "UTF-8"
                }
                setBackgroundColor(android.graphics.Color.WHITE)
            }

            // Step 2: 加载内容
            suspendCancellableCoroutine<Unit> { cont ->
                webView.webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        // onPageFinished can fire more than once, and resuming a continuation
                        // twice throws, so only the first call resumes.
                        if (!cont.isCompleted) cont.resume(Unit)
                    }
                }
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            }

            // 等待渲染
            delay(500)

            // Step 3 & 4 & 5: 打印设置并触发
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            val jobName = "${title}_${DATE_FORMAT.format(Date())}"
            val printAdapter = webView.createPrintDocumentAdapter(jobName)

            // Margins are in mils (thousandths of an inch), ordered left, top, right, bottom. 787
            // mils ≈ 20 mm and 315 mils ≈ 8 mm, which matches the HTML's @page margin of 8mm top
            // and 20mm on the other sides.
            val printAttributes = PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setMinMargins(PrintAttributes.Margins(787, 315, 787, 787))
                .build()

            // print only starts the system print flow, so success here means the job was handed
            // over, not that a PDF file exists.
            printManager.print(jobName, printAdapter, printAttributes)

            Result.success(Unit)

        } catch (e: CancellationException) {
            // Without this rethrow, the Exception catch below would swallow cancellation.
            throw e
        } catch (e: Exception) {
            // Any other failure is wrapped in PdfException, carrying the original message.
            Result.failure(PdfException("PDF准备失败: ${e.message}"))
        }
    }
}
