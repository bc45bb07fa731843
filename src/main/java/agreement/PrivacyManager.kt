/*
 * Decides at construction whether the user has accepted the current privacy policy version by
 * reading two SharedPreferences entries. It publishes the result as two opposite state flows. Only
 * accepted status starts the crash-reporting SDK, which succeeds at most once per instance.
 * getInstance keeps one shared instance built from the application context.
 */
package agreement

import android.content.Context
import android.content.ContextWrapper
import android.util.Log
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class PrivacyManager(val context: Context) {
    val prefs = context.getSharedPreferences("privacy_prefs", Context.MODE_PRIVATE)

    val disagreedState = MutableStateFlow(false)

    val agreedState = MutableStateFlow(false)
    val agreed = agreedState.asStateFlow()

    @Volatile
    private var initialized = false

    init {
        val hasAgreed = prefs.getBoolean("hasAgreedToPrivacyPolicy", false)
        val agreedVersion = prefs.getString("agreedPrivacyPolicyVersion", null)
        // Stale acceptance counts as not agreed: hasAgreed true with a null or different version
        // string gives false here.
        val isAgreed = hasAgreed && agreedVersion == "2026-08-26"

        agreedState.value = isAgreed
        disagreedState.value = !isAgreed

        // Third-party SDKs may only start once the current policy version has been accepted.
        if (isAgreed) {
            initThirdPartySdk()
        }
    }

    fun initThirdPartySdk() {
        if (initialized) return
        synchronized(this) {
            if (!initialized) {
                try {
                    CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false)
                    // This flag is set only after a successful call, so a thrown exception is
                    // logged and a later call tries again.
                    initialized = true
                } catch (e: Exception) {
                    Log.e("PrivacyManager", "第三方 SDK 初始化失败", e)
                }
            }
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: PrivacyManager? = null

        fun getInstance(context: ContextWrapper): PrivacyManager {
            return INSTANCE ?: synchronized(this) {
                // Later calls return the existing instance and ignore their context.
                INSTANCE ?: PrivacyManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
