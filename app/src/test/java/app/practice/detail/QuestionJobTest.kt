package app.practice.detail

import androidx.test.core.app.ApplicationProvider
import cn.garsatro.cskg.features.practice.Report.ReportDetailData
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.server.StandInServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Load a menu's questions from the stand-in, answer, submit; the score comes from the answers sent. */
@RunWith(RobolectricTestRunner::class)
class QuestionJobTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, server.baseUrl())
        NetworkManager.init(ApplicationProvider.getApplicationContext())
        NetworkCache.init(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() {
        StandInServer.stop()
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
    }

    @Test
    fun loadAnswerAndSubmitScoresOnTheServer() {
        val vm = QuestionViewModel(ApplicationProvider.getApplicationContext())
        runBlocking { LoadQuestionsCoroutine(vm, PracticeMode.DO_EXERCISE, "1", "1011", 1, 10)() }
        val questions = vm.questions.value
        assertTrue(questions.isNotEmpty())
        vm.startExercise(questions, PracticeMode.DO_EXERCISE, null, 0, null, vm.materials.value)
        val single = questions.first { it.questionType == 1 }
        // a wrong option first, then the right one: single choice is judged at once
        val wrongOption = if (single.answer == "A") "B" else "A"
        vm.selectOption(single.id, 1, wrongOption)
        assertEquals(false, vm.answerStates.value[single.id]!!.isCorrect)
        vm.selectOption(single.id, 1, single.answer)
        assertEquals(true, vm.answerStates.value[single.id]!!.isCorrect)

        var reportId: String? = null
        vm.submitExam("练习", { reportId = it }, { throw AssertionError(it) })
        val deadline = System.currentTimeMillis() + 10_000
        while (reportId == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        }
        assertEquals(vm.examId.value, reportId)
        val result = runBlocking {
            NetworkManager.shared.post<ReportDetailData>("/userExam/getUserExamLogDetail", mapOf("id" to reportId))
        }
        val detail = (result as NetResult.Success).data
        assertEquals(1, detail.rightNum)
        assertEquals(questions.size - 1, detail.unAnswerNum)
    }
}
