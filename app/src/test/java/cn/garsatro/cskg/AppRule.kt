package cn.garsatro.cskg

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import agreement.PrivacyManager
import app.network.request2.FusionManager
import androidx.datastore.preferences.core.edit
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.data.LoginModel
import cn.garsatro.cskg.data.dataStore
import cn.garsatro.cskg.network.NetResult
import kotlinx.coroutines.runBlocking
import cn.garsatro.cskg.data.local.AppDatabase
import cn.garsatro.cskg.data.local.MemoryCardProgressRepository
import cn.garsatro.cskg.data.local.UserAnswerRepository
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.server.StandInServer
import org.junit.rules.ExternalResource
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CompletableFuture

/**
 * Test setup shared by the app's Robolectric tests: the stand-in backend on loopback (the app's
 * base URL is pointed at it through the cskg.baseUrl setting) and, optionally, stored privacy
 * consent, as a user who agreed earlier would have it.
 */
class AppRule(private val consented: Boolean = true) : ExternalResource() {
    lateinit var server: StandInServer

    override fun before() {
        resetSingletons()
        // The settings store outlives a test in this process: each starts with none (no bank, no user).
        runBlocking { ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it.clear() } }
        server = StandInServer.start(0)
        System.setProperty(NetworkManager.BASE_URL_PROPERTY, server.baseUrl())
        if (consented) {
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("hasAgreedToPrivacyPolicy", true).putString("agreedPrivacyPolicyVersion", "2026-08-26").commit()
        }
    }

    override fun after() {
        resetSingletons()
        StandInServer.stop()
        System.clearProperty(NetworkManager.BASE_URL_PROPERTY)
    }

    /**
     * Signs [mobile] in on the stand-in and stores the user, as LoginScreen does (once MainActivity set the app up).
     * The calls run off the main thread, whose looper runs meanwhile (the app's jobs may need it).
     */
    fun login(mobile: String = "13800000000"): LoginModel = offMain {
        NetworkManager.shared.post<Boolean>("/user/sendVerifyCode", mapOf("mobile" to mobile))
        val user = (NetworkManager.shared.post<LoginModel>("/user/loginByVerifyCode",
            mapOf("mobile" to mobile, "verifyCode" to server.backend().lastVerifyCode(mobile))) as NetResult.Success).data
        DataStoreManager(ApplicationProvider.getApplicationContext()).saveUserInfo(user)
        user
    }

    /** Runs [block] off the main thread while the main looper runs its queue; a runBlocking on it may wait for that queue. */
    fun <T> offMain(block: suspend () -> T): T {
        val done = CompletableFuture.supplyAsync { runBlocking { block() } }
        while (!done.isDone) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        return done.get()
    }

    /**
     * Robolectric gives each test a new application; the app's process-wide singletons would still
     * hold the previous one's context (and NetworkManager its interceptors).
     */
    private fun resetSingletons() {
        for ((holder, field) in listOf(PrivacyManager::class.java to "INSTANCE", FusionManager::class.java to "INSTANCE",
                AppDatabase::class.java to "INSTANCE", UserAnswerRepository::class.java to "INSTANCE",
                MemoryCardProgressRepository::class.java to "INSTANCE", NetworkManager::class.java to "instance")) {
            holder.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
    }
}
