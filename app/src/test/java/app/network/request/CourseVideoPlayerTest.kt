/*
 * Drives the course video player under Robolectric, both through MainActivity and by calling
 * CourseViewModel directly. In the UI test, the playback position is written to the
 * "course_video_playback_positions" preferences when the lesson is left, and the next visit
 * continues from it. An upward drag on the video raises the STREAM_MUSIC volume. Time passes only
 * when the tests idle the paused main Looper for a set duration, which is how seconds of play are
 * simulated. PlayAuthExpiryTest selects lesson 6011, waits for an AliyunVodSource credential, then
 * moves the clock to see it replaced one minute before expireAt, and checks that a refused lesson
 * ends as UnavailableSource.
 */
package app.network.request

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ApplicationProvider
import cn.garsatro.cskg.AppRule
import cn.garsatro.cskg.MainActivity
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The course video player through MainActivity: the stand-in plays, its position is kept across visits, a drag sets the volume. */
@Config(qualifiers = "w400dp-h1200dp")
@RunWith(RobolectricTestRunner::class)
class CourseVideoPlayerTest {
    /**
     * Not a rule by itself; it takes effect only through the chain below.
     */
    private val app = AppRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * outerRule(app).around(compose) sets up AppRule before the activity launches and tears it
     * down after the activity closes.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(app).around(compose)

    /**
     * A getter, so every read opens the preferences again; keys are "lesson_<id>" holding
     * milliseconds, as the asserts below read them.
     */
    private val positions get() = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("course_video_playback_positions", Context.MODE_PRIVATE)

    /**
     * The main Looper is paused under Robolectric, so each poll idles it to let posted work and
     * recompositions run before the tree is searched.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    /** Opens lesson 6011 from the course tab and lets the stand-in play [seconds] once it started. */
    private fun openLessonAndPlay(seconds: Long, whilePlaying: () -> Unit = {}) {
        compose.onNodeWithText("课程").performClick()
        waitForText("第一章 会计概述")
        // The chapter stays open on the second visit.
        if (compose.onAllNodes(hasText("会计的概念与职能", substring = true)).fetchSemanticsNodes().isEmpty()) {
            compose.onNodeWithText("第一章 会计概述").performClick()
        }
        waitForText("会计的概念与职能")
        compose.onNodeWithText("会计的概念与职能", substring = true).performClick()
        // The "暂停" description is the sign that playback has begun, so the idled time below is
        // counted from then.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodes(hasContentDescription("暂停")).fetchSemanticsNodes().isNotEmpty()
        }
        // Runs before time advances, so the drag happens while the video plays.
        whilePlaying()
        // Advances the simulated clock, e.g. 30 s here yields a saved position near 30 000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        compose.waitForIdle()
    }

    private fun leave() {
        // Leaving the lesson is what saves the position, so the preference is read only after
        // this.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        waitForText("第一章 会计概述")
    }

    @Test
    fun standInPlaysAndThePositionIsRestoredOnReopening() {
        app.login() // the course tab needs login
        openLessonAndPlay(30)
        leave()
        // 29 000..31 000 allows one second either side of the 30 s that were idled.
        val first = positions.getLong("lesson_6011", 0L)
        assertTrue("saved $first", first in 29_000L..31_000L)

        // The volume is read before the drag so the later comparison sees only its effect.
        val audio = ApplicationProvider.getApplicationContext<Context>().getSystemService(AudioManager::class.java)!!
        val volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        openLessonAndPlay(5) {
            // A drag upwards on the video raises the music volume.
            compose.onNode(hasClickAction() and hasAnyDescendant(hasContentDescription("暂停")))
                .performTouchInput { swipe(center, topCenter) }
        }
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume)
        leave()
        val second = positions.getLong("lesson_6011", 0L)
        // Resuming adds about 5 s to the first position, e.g. 30 000 gives 34 000..36 000; a
        // restart from zero would fail this range.
        assertTrue("saved $second after $first", second in first + 4_000L..first + 6_000L)
    }
}

/** The play-auth rule: the credential is requested again one minute before it expires. */
@RunWith(RobolectricTestRunner::class)
class PlayAuthExpiryTest {
    @get:Rule
    val app = AppRule()

    /**
     * Polls on wall time for up to 10 s, idling the Looper every 20 ms, then asserts so a timeout
     * fails the test.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /** A course view model playing lesson 6011 with credentials from the stand-in. */
    private fun playingLesson6011(): CourseViewModel {
        // No activity is launched here, so the network singletons are initialised by hand.
        val application = ApplicationProvider.getApplicationContext<Application>()
        NetworkManager.init(application)
        NetworkCache.init(application)
        val vm = CourseViewModel(application)
        vm.fetchLesson("6011")
        // selectLesson below uses the fetched lesson, so its videoSource must be present first.
        idleUntil { vm.selectedLesson.value?.videoSource != null }
        vm.selectLesson(vm.selectedLesson.value!!, false)
        idleUntil { vm.playAuth.value is PlaybackSource.AliyunVodSource }
        return vm
    }

    @Test
    fun playAuthIsRefreshedAMinuteBeforeExpiry() {
        val vm = playingLesson6011()
        val first = (vm.playAuth.value as PlaybackSource.AliyunVodSource).auth
        // Time left until one minute before expiry, e.g. expireAt 3 600 000 ms ahead gives 3 540
        // 000.
        val untilRefresh = first.expireAt - System.currentTimeMillis() - 60_000L

        // Stops 5 s short of the refresh point; the credential must not have changed yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(untilRefresh - 5_000L))
        assertEquals(first, (vm.playAuth.value as PlaybackSource.AliyunVodSource).auth)

        // Ten more seconds passes the refresh point by 5 s; the refresh then completes
        // asynchronously, hence the poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10_000L))
        idleUntil { (vm.playAuth.value as? PlaybackSource.AliyunVodSource)?.auth != first }
        // Compares the playAuth strings, so a new credential is required, not just a new object
        // with the same value.
        assertNotEquals(first.playAuth, (vm.playAuth.value as PlaybackSource.AliyunVodSource).auth.playAuth)
    }

    @Test
    fun aLessonWhoseCredentialsAreRefusedDoesNotPlayThePreviousVideo() {
        val vm = playingLesson6011()
        // A video lesson whose credentials the stand-in refuses: 6012, locked for a user who has not bought the course.
        vm.selectLesson(vm.selectedLesson.value!!.copy(lessonId = "6012"), false)
        idleUntil { vm.playAuth.value is PlaybackSource.UnavailableSource }
    }
}
