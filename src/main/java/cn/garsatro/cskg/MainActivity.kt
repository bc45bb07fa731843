package cn.garsatro.cskg

import kotlinx.coroutines.flow.first
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.AgreeAction
import app.ClientConfigurator
import app.DisagreeAction
import app.MainApp
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.network.NetworkManager
import core.AppContextHolder
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.runBlocking
import privacy.PrivacyConfig
import agreement.PrivacyManager
import privacy.PrivacyScreen
import theme.AppTheme

class MainActivity : ComponentActivity() {
    @Volatile
    private var initialized = false
    
    // 深度链接通道
    val deepLinkChannel = Channel<String>(Channel.BUFFERED)
    
    fun initializeAfterPrivacyConsent() {
        if (initialized) return
        // Double-checked lock with the @Volatile flag: the setup runs at most once per activity
        // instance, even if consent and onCreate both call in.
        synchronized(this) {
            if (initialized) return
            val dataStoreManager = DataStoreManager(this)

            NetworkManager.init(this@MainActivity)
            AppContextHolder.getInstance().attach(this@MainActivity)
            NetworkManager.shared.debug = false
            
            // 保存并使用固定的 base URL
            val baseUrl = runBlocking {
                dataStoreManager.saveBaseUrl("https://api.exam-service.example/")
                "https://api.exam-service.example/"
            }
            
            NetworkManager.shared.baseUrl = baseUrl
            NetworkManager.shared.updateClient(ClientConfigurator())
            
            // 设置基础 Headers
            NetworkManager.shared.setHeader("X-Platform", "Android")
            val versionName = try {
                // API 33 and up take the PackageInfoFlags overload.
                val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
                    packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0))
                } else {
                    packageManager.getPackageInfo(packageName, 0)
                }
                packageInfo.versionName ?: "unknown"
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                "unknown"
            }
            NetworkManager.shared.setHeader("X-Version", versionName)
            NetworkManager.shared.setDynamicHeader("X-Request-Id") { UUID.randomUUID().toString() }
            NetworkManager.shared.setHeader("X-Channel-Id", "12".ifBlank { "2" })
            NetworkManager.shared.setHeader("X-Channel", "Android")
            NetworkManager.shared.setDynamicHeader("X-ExamBankId") {
                // Dynamic headers are computed per request and block the calling thread on the
                // DataStore read; no selected bank gives an empty value.
                val selectedBank = runBlocking { dataStoreManager.selectedBankFlow.first() }
                selectedBank?.id?.toString().orEmpty()
            }
            NetworkManager.shared.setHeader("X-Type", if (resources.configuration.smallestScreenWidthDp >= 600) "2" else "1")
            // Without ANDROID_ID a new random UUID is used, so the value changes on every setup.
            NetworkManager.shared.setHeader("X-MAC", Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: UUID.randomUUID().toString())
            NetworkManager.shared.setDynamicHeader("X-EM-Token") {
                // An empty token is sent when none is stored.
                runBlocking { dataStoreManager.userTokenFlow.first() }.orEmpty()
            }

            // Set before the launch link is sent so links from onNewIntent go straight to the
            // channel.
            initialized = true
            
            // 处理启动时的 Intent
            intent?.dataString?.takeIf { it.isNotBlank() }?.let {
                deepLinkChannel.trySend(it)
            }
            // Clearing the data keeps the same link from being sent again when this intent is read
            // later.
            intent?.data = null
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 600dp smallest width counts as a tablet, matching X-Type above.
        requestedOrientation = if (resources.configuration.smallestScreenWidthDp >= 600) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        
        enableEdgeToEdge()

        val privacyManager = PrivacyManager.getInstance(this@MainActivity)
        
        // 检查已同意的隐私政策
        val consentAccepted = privacyManager.privacyAccepted.value
        if (consentAccepted) {
            initializeAfterPrivacyConsent()
        }
        
        setContent {
            AppTheme {
                val privacyAccepted by privacyManager.privacyAccepted.collectAsState()
                // Holds the flag as it was at first composition; AgreeAction gets this state so
                // the screen can switch after consent.
                val isInitialized = remember { mutableStateOf(initialized) }

                if (privacyAccepted && isInitialized.value) {
                    MainApp(deepLinkChannel.receiveAsFlow())
                } else {
                    val config = PrivacyConfig()
                    val onAgree = remember(privacyManager, this@MainActivity) {
                        AgreeAction(privacyManager, this@MainActivity, isInitialized)
                    }
                    val onDisagree = remember(privacyManager) {
                        DisagreeAction(privacyManager, 0)
                    }
                    PrivacyScreen(config, onAgree, onDisagree)
                }
            }
        }
    }
    
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        
        // Before setup, the link stays on the intent set above, and initializeAfterPrivacyConsent
        // sends it once consent is given.
        if (initialized) {
            intent.dataString?.takeIf { it.isNotBlank() }?.let {
                deepLinkChannel.trySend(it)
            }
            intent.data = null
        }
    }
}
