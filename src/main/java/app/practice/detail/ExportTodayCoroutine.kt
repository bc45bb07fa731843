/*
 * Exports the current question list to a PDF on a coroutine and records daily export counters in
 * shared preferences. launchExportToday only starts exportToday in the caller's scope. exportToday
 * raises the loading flag around PDF generation, then writes the counters on success or an error
 * message on failure.
 */
package app.practice.detail

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.pdf.PDFGenerator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import cn.garsatro.cskg.features.practice.Detail.Question

/** PdfExportAction's export task: exportToday started in scope. */
fun CoroutineScope.launchExportToday(
    context: Context, topic: String, loading: MutableState<Boolean>, questions: State<List<Question>>, prefs: SharedPreferences,
    exportDate: String, todayCount: Int, todayQuestionBase: Int, errorMessage: MutableState<String>,
) = launch { exportToday(context, topic, loading, questions, prefs, exportDate, todayCount, todayQuestionBase, errorMessage) }

private suspend fun exportToday(
    context: Context,
    topic: String,
    loading: MutableState<Boolean>,
    questions: State<List<Question>>,
    prefs: SharedPreferences,
    exportDate: String,
    todayCount: Int,
    todayQuestionBase: Int,
    errorMessage: MutableState<String>
) {
    loading.value = true
    // Reads questions.value once here and again for the count. When the topic is empty, a fixed
    // default title is used.
    val result = PDFGenerator.generateQuestionsPDF(
        context = context,
        questions = questions.value,
        title = topic.ifEmpty { "练习题目" }
    )
    // Cleared before the result is inspected, so loading ends on both success and failure.
    loading.value = false

    if (result.isSuccess) {
        // todayCount 2, todayQuestionBase 10 and 5 questions store today_count 3 and
        // today_questions 15. apply() writes asynchronously.
        prefs.edit()
            .putString("last_export_date", exportDate)
            .putInt("today_count", todayCount + 1)
            .putInt("today_questions", questions.value.size + todayQuestionBase)
            .apply()
    }

    // Only a failed result reaches this; success leaves errorMessage untouched.
    result.exceptionOrNull()?.let { error ->
        errorMessage.value = "生成失败: ${error.message}"
    }
}
