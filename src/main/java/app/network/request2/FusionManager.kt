package app.network.request2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.practice.Bank
import cn.garsatro.cskg.features.vip.VipExpireListModel
import cn.garsatro.cskg.features.vip.VipExpireModel
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import app.nav.DispatchLambda
import app.nav.VipOrRefreshLambda
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** 负责网络请求和页面刷新相关*/
@SuppressLint("StaticFieldLeak")
class FusionManager private constructor() {
    
    // Callback invoked from notifyActivity
    var onDismiss: DispatchLambda? = null
    
    var observer: VipOrRefreshLambda? = null
    
    var context: Context? = null

    val vipExpireList = MutableStateFlow<List<VipExpireModel>>(emptyList())

    /**
     * Read-only view of vipExpireList for collectors.
     */
    val scope: StateFlow<List<VipExpireModel>> = vipExpireList.asStateFlow()

    /**
     * 通知Activity进行刷新
     */
    fun notifyActivity(activity: Activity) {
        onDismiss?.invoke()
    }
    
    /**
     * 请求用户VIP过期时间列表
     * 
     * process:
     * - check login status
     * - send request: POST /user/getUserVipExpireTimeList
     * - request success:
     *   - update the expiry list
     *   - save VIP status
     * - failure:
     *   - print error
     * 
     * @return Boolean value, indicating whether the request is successful
     */
    suspend fun requestVipExpireList(): Boolean {
        // 检查登录状态
        if (!isLogin()) {
            return false
        }
        
        return try {
            val networkManager = NetworkManager.shared
            val method = "POST"
            var url: String? = networkManager.buildFullUrl("/user/getUserVipExpireTimeList".trim())
            if (method.uppercase() == "GET") {
                url = networkManager.buildUrlWithQuery(url!!, null)
            }
            
            // A null URL yields a Failure without sending anything.
            val result: NetResult<VipExpireListModel> = if (url == null) {
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
            } else {
                // 调用网络请求（空的JSON请求体）
                val builder = Request.Builder().url(url)
                // The body is always an empty JSON object.
                builder.method(method, "{}".toRequestBody("application/json; charset=utf-8".toMediaType()))
                // Headers are set before willSend gets the builder. header() replaces any earlier
                // value with the same name.
                for ((key, value) in networkManager.getAllHeaders()) {
                    builder.header(key, value)
                }
                InterceptorManager.willSend(builder)
                val request = builder.build()
                // The query part is the literal text "null", so the key looks like
                // "POST_<url>_null".
                val cacheKey = method + "_" + url + "_" + null
                
                // 在IO线程执行请求（不使用缓存）
                withContext(Dispatchers.IO) {
                    // The false flags and -1L go with the no-cache comment above. The IO switch
                    // keeps the blocking call off the caller's dispatcher.
                    networkManager.execute<VipExpireListModel>(request, false, cacheKey, -1L, false)
                }
            }
            
            // The in-memory list is updated before saving. With a null context the list still
            // changes but nothing is persisted.
            when (result) {
                is NetResult.Success<VipExpireListModel> -> {
                    // 请求成功，更新过期时间列表
                    this.vipExpireList.value = result.data.userVipList
          
                    // 保存VIP状态
                    saveVipStatus(result.data)
                    true
                }
                is NetResult.Failure -> {
                    // 请求失败，打印错误
                    Log.e("FusionManager", "网络请求失败: ${result.error}")
                    false
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception while building or executing the request is reported as false,
            // like a Failure result.
            Log.e("FusionManager", "网络请求失败: ${e.message}")
            false
        }
    }
    
    /**
     * 登录后刷新VIP状态
     * 
     * process：
     * - call requestVipExpireList() on the IO dispatcher
     */
    fun fetchVipStatus() {
        if (!isLogin()) {
            return
        }
        
        // Each call starts a new scope that no lifecycle owns, and the Boolean result is dropped.
        // Login is checked again inside requestVipExpireList.
        CoroutineScope(Dispatchers.IO).launch {
            requestVipExpireList()
        }
    }
    
    /**
     * 检查是否登录（通过DataStore获取手机号判断）
     * 
     * @return Boolean, indicate if user is logged in
     */
    fun isLogin(): Boolean {
        // Without a context this reports logged out. Only restoreVipStatus sets the context, so
        // every check before that call returns false.
        val context = this.context ?: return false
        val dataStoreManager = DataStoreManager(context)
        
        // This blocks the calling thread until DataStore emits its first mobile value. A null or
        // empty mobile counts as logged out.
        return runBlocking {
            val mobile = dataStoreManager.userMobileFlow.first()
            !mobile.isNullOrEmpty()
        }
    }
    
    /**
     * check is current bank is vip
     * 
     * process:
     * - read the selected bank from DataStore
     * - get current bank ID
     * - find target bank in the expire list
     * - check if the bank is expired
     * 
     * @return Boolean, indicate if the bank is vip
     */
    fun isVipBank(): Boolean {
        val context: Context = this.context ?: return false
        val dataStoreManager = DataStoreManager(context)
        
        return runBlocking {
            // 获取当前选择的题库
            val selectedBank: Bank? = dataStoreManager.selectedBankFlow.first()
            val bankId: String? = selectedBank?.id
            
            if (bankId == null) {
                return@runBlocking false
            }

            // 查找vipExpireList中对应的题库
            val currentTimeMillis = System.currentTimeMillis()
            for (vipModel in vipExpireList.value) {
                // 判断过期时间是否比当前时间晚（vip 未过期）
                if (vipModel.examBankId == bankId && vipModel.expireTime > currentTimeMillis) {
                    return@runBlocking true
                }
            }
            
            false
        }
    }
    
    /**
     * check a examBankId whether is a vip bank
     * 
     * @param bankId bank id
     * @return Boolean，true means this bank is a vip bank
     */
    fun isVipFor(bankId: String?): Boolean {
        // 如果 bankId 不存在，则使用当前选择的题库
        if (bankId == null) {
            // A null id falls back to the selected bank, which blocks on DataStore.
            return isVipBank()
        }
        
        // 查找vipExpireList中对应的题库
        val currentTimeMillis = System.currentTimeMillis()
        for (vipModel in vipExpireList.value) {
            // 判断过期时间是否比当前时间晚（vip 未过期）
            if (vipModel.examBankId == bankId && vipModel.expireTime > currentTimeMillis) {
                return true
            }
        }

        return false
    }
    
    /**
     * save vip status to local
     * 
     * @param vipExpireListModel 用户VIP过期时间列表数据模型
     */
    fun saveVipStatus(vipExpireListModel: VipExpireListModel) {
        try {
            val context = this.context ?: return
            val sharedPref = context.getSharedPreferences("fusion_manager_prefs", Context.MODE_PRIVATE)
            val jsonString = Json.encodeToString(VipExpireListModel.serializer(), vipExpireListModel)
            sharedPref.edit().putString("VipExpireListModel", jsonString).apply()
        } catch (e: Exception) {
            Log.e("FusionManager", "保存VIP状态失败: ${e.message}")
        }
    }
    
    /**
     * 清除VIP状态
     * 
     * process:
     * - reset the expiry list
     * - clear local save
     */
    fun clearVipStatus() {
        try {
            // The list is cleared before the context check, so memory is reset even when there is
            // nothing stored to remove.
            this.vipExpireList.value = emptyList()
            val context = this.context ?: return
            val sharedPref = context.getSharedPreferences("fusion_manager_prefs", Context.MODE_PRIVATE)
            sharedPref.edit().remove("VipExpireListModel").apply()
        } catch (e: Exception) {
            Log.e("FusionManager", "清除VIP状态失败: ${e.message}")
        }
    }
    
    /**
     * recover vip status from local
     * 
     * process flow：
     * 1. read String from local save (SharedPreferences)
     * 2. decode JSON string into VipExpireListModel
     * 3. assign userVipList from VipExpireListModel to vipExpireList StateFlow
     */
    fun restoreVipStatus(activity: Activity) {
        // The application context is kept rather than the activity, so this singleton does not
        // hold the activity.
        this.context = activity.applicationContext
        
        try {
            val sharedPref = context?.getSharedPreferences("fusion_manager_prefs", Context.MODE_PRIVATE)
            val jsonString = sharedPref?.getString("VipExpireListModel", null)
            
            // A missing key leaves the current list unchanged. A decode error is logged and also
            // leaves it unchanged.
            jsonString?.let { json ->
                // decode JSON string to VipExpireListModel
                val vipExpireListModel = Json.decodeFromString(VipExpireListModel.serializer(), json)
            
                // assign userVipList to vipExpireList StateFlow
                this.vipExpireList.value = vipExpireListModel.userVipList
            }
        } catch (e: Exception) {
            // catch exception and log
            Log.e("FusionManager", "恢复VIP状态失败: ${e.message}")
        }
    }
    
    companion object ObsSingleton {

        /** IDE注意可能内存泄漏 */
        @Volatile
        private var INSTANCE: FusionManager? = null
        
        fun getInstance(): FusionManager {
            // Double-checked locking: @Volatile makes the instance written inside the lock visible
            // to other threads without locking.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: FusionManager().also { 
                    INSTANCE = it 
                }
            }
        }
    }
}
