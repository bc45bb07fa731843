/*
 * Exercises QuestionViewModel and related actions against a StandInServer on a free port. setUp
 * points NetworkManager at the server, initialises NetworkManager and NetworkCache, and loads ten
 * questions through LoadQuestionsCoroutine. It then starts a DO_EXERCISE session with them, which
 * each test uses. The tests cover a wrong answer reaching the report and the backend's wrong book,
 * multiple-choice judging, and the PDF export's daily limit kept in SharedPreferences.
 */
package app.practice.detail

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.report.ui.ReportViewModel
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.server.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Report and wrong book, multiple-choice judging and the PDF daily limit against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class QuestionActionsTest {
    private lateinit var server: StandInServer
    private lateinit var vm: QuestionViewModel

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        // The property is set before NetworkManager.init, so the manager is initialised against
        // this server.
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, server.baseUrl())
        NetworkManager.init(ApplicationProvider.getApplicationContext())
        NetworkCache.init(ApplicationProvider.getApplicationContext())
        vm = QuestionViewModel(ApplicationProvider.getApplicationContext())
        // The coroutine is awaited with runBlocking, so vm.questions and vm.materials are filled
        // before startExercise reads them.
        runBlocking { LoadQuestionsCoroutine(vm, PracticeMode.DO_EXERCISE, "1", "1011", 1, 10)() }
        vm.startExercise(vm.questions.value, PracticeMode.DO_EXERCISE, null, 0, null, vm.materials.value)
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
    }

    /**
     * Polls for up to 10 s of wall time, running the main looper for 50 ms each round so posted
     * results arrive. The final assertTrue fails the test if the condition never held.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        assertTrue(done())
    }

    @Test
    fun reportShowsTheWrongAnswerAndARightReviewLeavesTheWrongBook() {
        val single = vm.questions.value.first { it.questionType == 1 }
        // The chosen option always differs from the answer: for answer "A" it picks "B", for "C"
        // it picks "A".
        vm.selectOption(single.id, 1, if (single.answer == "A") "B" else "A")
        var reportId: String? = null
        // The failure callback turns a submit error into a test failure.
        vm.submitExam("练习", { reportId = it }, { throw AssertionError(it) })
        waitFor { reportId != null }

        val report = ReportViewModel()
        report.getReportDetail(reportId!!)
        waitFor { report.detailFlow.value != null }
        val detail = report.detailFlow.value!!
        // Only the single-choice question was answered wrong, so the report counts one.
        assertEquals(1, detail.wrongNum)
        val wrong = detail.questionList.first { it.id == single.id }
        assertTrue(single.id in server.backend().wrongQuestionIds())

        // the wrong book: answered right now, the question leaves it
        val review = QuestionViewModel(ApplicationProvider.getApplicationContext())
        // A fresh view model reviews the wrong question alone in LEARN_EXERCISE mode, as the wrong
        // book does.
        review.startExercise(listOf(wrong), PracticeMode.LEARN_EXERCISE, null, 0, null, emptyList())
        review.selectOption(wrong.id, 1, wrong.answer, true)
        // Answering it right makes the backend drop the question from its wrong list.
        waitFor { single.id !in server.backend().wrongQuestionIds() }
    }

    @Test
    fun multipleChoiceIsRightOnlyWithEveryOption() {
        val multi = vm.questions.value.first { it.questionType == 2 }
        assertEquals("A,B,C", multi.answer)
        // Options accumulate: after A and B the selection is still short of "A,B,C" and is judged
        // wrong.
        vm.selectOption(multi.id, 2, "A")
        vm.selectOption(multi.id, 2, "B")
        vm.checkAnswer(multi.id, false)
        assertEquals(false, vm.answerStates.value[multi.id]!!.isCorrect)
        // Adding C completes the set, and the same check now judges it right.
        vm.selectOption(multi.id, 2, "C")
        vm.checkAnswer(multi.id, false)
        assertEquals(true, vm.answerStates.value[multi.id]!!.isCorrect)
    }

    @Test
    fun pdfExportIsRefusedAfterFiveToday() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = context.getSharedPreferences("pdf_export_limit", 0)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // The date is written as yyyy-MM-dd for today, so the stored count of 5 applies today;
        // commit writes it synchronously before the action reads it.
        prefs.edit().putString("last_export_date", today).putInt("today_count", 5).commit()
        val error = mutableStateOf("")
        val exporting = mutableStateOf(false)
        // Dispatchers.Unconfined runs launched work at once on this thread, so the refusal is
        // visible as soon as invoke returns.
        PdfExportAction(context, CoroutineScope(Dispatchers.Unconfined), mutableStateOf(vm.questions.value), error, "练习", exporting).invoke()
        assertEquals("为节约服务器资源，每日限5次或80题", error.value)
        assertFalse(exporting.value)
        // A refused export leaves the counter at 5.
        assertEquals(5, prefs.getInt("today_count", 0))
    }
}
