package cn.garsatro.cskg

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import agreement.PrivacyManager
import app.network.request2.FusionManager
import cn.garsatro.cskg.data.local.AppDatabase
import cn.garsatro.cskg.data.local.MemoryCardProgressRepository
import cn.garsatro.cskg.data.local.UserAnswerRepository
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.server.StandInServer
import org.junit.rules.ExternalResource

/**
 * Test setup shared by the app's Robolectric tests: the stand-in backend on loopback (the app's
 * base URL is pointed at it through the cskg.baseUrl setting) and, optionally, stored privacy
 * consent, as a user who agreed earlier would have it.
 */
class AppRule(private val consented: Boolean = true) : ExternalResource() {
    lateinit var server: StandInServer

    override fun before() {
        resetSingletons()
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
