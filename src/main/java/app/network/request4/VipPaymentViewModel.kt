/*
 * Creates VIP orders and polls their payment status, and exposes VIP package data as read-only
 * flows. Construction launches LoadVipPackagesCoroutine, which receives this view model and can
 * write the internal flows. createVipOrder and pollPayStatus build their requests the same way: a
 * JSON POST to a path resolved by NetworkManager.shared, with its headers copied in and the
 * builder passed to InterceptorManager.willSend. Each request is then run on the IO dispatcher.
 * Only createVipOrder touches the loading and error flows, while pollPayStatus keeps asking the
 * server until it reports a final status or the attempts run out.
 */
package app.network.request4

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.features.vip.OrderModel
import cn.garsatro.cskg.features.vip.PayStatusModel
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class VipPaymentViewModel : ViewModel() {
    // Packages by group name, group names (the tabs) and exam-bank group by name, written by
    // LoadVipPackagesCoroutine.
    internal val priceConfigsByGroup = MutableStateFlow<Map<String, List<VipPackage>>>(emptyMap())
    /**
     * The UI reads these StateFlow views, while the internal mutable flows behind them can be
     * written anywhere in the module.
     */
    val payState: StateFlow<Map<String, List<VipPackage>>> = priceConfigsByGroup.asStateFlow()
    
    internal val groupNames = MutableStateFlow<List<String>>(emptyList())
    val orderState: StateFlow<List<String>> = groupNames.asStateFlow()
    
    internal val groupIdsByName = MutableStateFlow<Map<String, String>>(emptyMap())
    val priceState: StateFlow<Map<String, String>> = groupIdsByName.asStateFlow()
    
    private val _pendingState = MutableStateFlow<Any?>(null)
    
    internal val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    
    internal val _errorMessage = MutableStateFlow<String?>(null)
    
    init {
        // The load runs in viewModelScope, so it is cancelled together with the view model when it
        // is cleared.
        viewModelScope.launch { LoadVipPackagesCoroutine(this@VipPaymentViewModel).load() }
    }

    /**
     * Sets loading and clears the previous error before the request. Server failures come back as
     * Failure without setting _errorMessage; only thrown exceptions set it.
     */
    suspend fun createVipOrder(packageId: String, paymentMethod: ExamAnswer): NetResult<OrderModel> {
        _loading.value = true
        _errorMessage.value = null
        
        return try {
            Log.d("VipPayment", "addVipOrder request: packageId=$packageId, paymentMethod=${paymentMethod.name}, payWay=${paymentMethod.payWay}")
            
            // 创建订单 - 直接发起网络请求
            val result = run {
                val method = "POST"
                val manager = NetworkManager.shared
                val paramsValue = mapOf("vipPriceConfigId" to packageId, "payWay" to paymentMethod.payWay)
                
                val path = "/order/addVipOrder".trim()
                var urlStr: String? = manager.buildFullUrl(path)
                // The method is fixed to POST, so the parameters travel in the JSON body and not
                // in the query string.
                if (method.uppercase().equals("GET")) {
                    urlStr = manager.buildUrlWithQuery(manager.buildFullUrl(path), paramsValue)
                }
                
                // An unresolvable path never reaches the network; the interceptor's handling of an
                // InvalidURL failure becomes the result.
                if (urlStr == null) {
                     InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
                } else {
                    val builder = Request.Builder().url(urlStr)
                    // If the map cannot be converted, an empty JSON object is sent.
                    val jsonBody = paramsValue.toJsonObject()?.toString() ?: "{}"
                    
                    val mediaType = "application/json; charset=utf-8".toMediaType()
                    builder.method(method, jsonBody.toRequestBody(mediaType))
                    
                    val headers = manager.getAllHeaders()
                    headers.forEach { builder.header(it.key, it.value) }
                    
                    // The interceptor gets the builder after the default headers and before build,
                    // so anything it adds ends up in the request.
                    InterceptorManager.willSend(builder)
                    val request = builder.build()
                    // The key has the form "POST_<full url>_<stable key of params>", so identical
                    // parameters to the same URL give the same key.
                    val cacheKey = "${method}_${urlStr}_${paramsValue.stableKey()}"
                    
                    withContext(Dispatchers.IO) { RequestCoroutine2(manager, request, false, cacheKey, -1L, false) }
                }
            }
            
            // Loading is cleared before the branches, so it ends false for both success and
            // failure.
            _loading.value = false
            when (result) {
                is NetResult.Success -> {
                    val order = result.data
                    val orderIdVal = order?.orderId
                    val payParams = order?.payParams
                    Log.d("VipPayment", "addVipOrder success: orderId=$orderIdVal, hasPayParams=${!payParams.isNullOrBlank()}")
                    result
                }
                is NetResult.Failure -> {
                    Log.e("VipPayment", "addVipOrder failure: ${result.error}")
                    result
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _loading.value = false
            val message = "创建订单失败: ${e.message}"
            _errorMessage.value = message
            Log.e("VipPayment", "addVipOrder exception", e)
            return NetResult.Failure(NetworkError.Unknown(e))
        }
    }

    /**
     * At most 30 requests with 1.5 s between them, which is about 45 s of waiting plus request
     * time, before it gives up with PENDING. The status flows are left untouched.
     */
    suspend fun pollPayStatus(orderId: Long): PayResult {
        // 有限重试轮询（30次，间隔1.5s），避免无限
        var attempts = 0
        val maxAttempts = 30
        val delayMs = 1500L
        while (attempts < maxAttempts) {
            // A thrown error other than cancellation turns into null, and that attempt is logged
            // and retried like a server failure.
            val resultOrNull = try {
                run {
                    val method = "POST"
                    val manager = NetworkManager.shared
                    val paramsValue = mapOf("id" to orderId)
                    val path = "/order/getPayStatus".trim()
                    var urlStr: String? = manager.buildFullUrl(path)
                    if (method.uppercase().equals("GET")) {
                        urlStr = manager.buildUrlWithQuery(manager.buildFullUrl(path), paramsValue)
                    }

                    if (urlStr == null) {
                        InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
                    } else {
                        val builder = Request.Builder().url(urlStr)
                        val jsonBody = paramsValue.toJsonObject()?.toString() ?: "{}"
                        val mediaType = "application/json; charset=utf-8".toMediaType()
                        builder.method(method, jsonBody.toRequestBody(mediaType))
                        
                        val headers = manager.getAllHeaders()
                        headers.forEach { builder.header(it.key, it.value) }
                        
                        InterceptorManager.willSend(builder)
                        val request = builder.build()
                        val cacheKey = "${method}_${urlStr}_${paramsValue.stableKey()}"
                        
                        withContext(Dispatchers.IO) { RequestCoroutine<PayStatusModel>(manager, request, false, cacheKey, -1L, false) }
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Throwable) { null }

            if (resultOrNull is NetResult.Success) {
                val order = resultOrNull.data
                // A missing body or status becomes an empty string, which matches no final state,
                // so polling goes on.
                val status = order?.getUpperStatus() ?: ""
                Log.d("VipPayment", "getPayStatus: orderId=$orderId, attempt=${attempts + 1}, status=$status")
                // Each final state is accepted either as its uppercase word or as the numeric code
                // listed next to it.
                when (status) {
                    "SUCCESSED", "99" -> return PayResult.SUCCESS
                    "FAILED", "21" -> return PayResult.FAILED
                    "CANCELED", "22" -> return PayResult.CANCELLED
                    // 其他状态：继续轮询
                }
            } else if (resultOrNull is NetResult.Failure) {
                Log.w("VipPayment", "getPayStatus failure: orderId=$orderId, attempt=${attempts + 1}, error=${resultOrNull.error}")
            } else {
                Log.w("VipPayment", "getPayStatus exception: orderId=$orderId, attempt=${attempts + 1}")
            }

            // The delay also runs after the 30th attempt, so the caller waits one extra interval
            // before getting PENDING.
            delay(delayMs)
            attempts += 1
        }
        return PayResult.PENDING
    }
}
