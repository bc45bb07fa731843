/*
 * Two suspend calls post a JSON body to user endpoints and turn the result into a return value or
 * a thrown Exception. Each call builds the URL from NetworkManager.shared and adds its default
 * headers. It lets InterceptorManager.willSend adjust the builder, then runs the request on the IO
 * dispatcher with a key made of method, URL and parameters. Only a successful login writes to the
 * DataStoreManager held by the view model.
 */
package app.account

import android.content.Context
import androidx.lifecycle.ViewModel
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.data.LoginModel
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Locale

class LoginViewModel(context: Context) : ViewModel() {
    /**
     * Built once per view model from the constructor context; loginByVerifyCode is its only user
     * here.
     */
    val dataStoreManager = DataStoreManager(context)

    /**
     * Suspends until the POST finishes; returns the parsed LoginModel after saving it, or throws
     * with the error's localized description.
     */
    suspend fun loginByVerifyCode(mobile: String, verifyCode: String): LoginModel {
        val networkManager = NetworkManager.shared
        val params = mapOf("mobile" to mobile, "verifyCode" to verifyCode)
        // A null URL skips the network entirely and yields an InvalidURL failure.
        var url: String? = networkManager.buildRequestUrl(path = "/user/loginByVerifyCode")
        // Query parameters are only appended to the URL for GET requests
        if ("POST".uppercase(Locale.ROOT) == "GET") {
            url = networkManager.buildUrlWithQuery(url!!, params)
        }
        val localReq: NetResult<LoginModel> = when {
            // The local InvalidURL failure goes through didReceive, so it passes through the same
            // interceptor as other responses before being returned.
            url == null -> InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.InvalidURL)
            )

            else -> {
                val builder = Request.Builder().url(url)
                // If the map can't be turned into a JSON object, an empty object "{}" is sent
                // instead.
                val body = params.toJsonObject()?.toString() ?: "{}"
                builder.method("POST", body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                // header() replaces any earlier value for the same name. Because willSend runs
                // after this loop, it sees the defaults and can override them.
                for ((key, value) in networkManager.defaultHeaders) {
                    builder.header(key, value)
                }
                InterceptorManager.willSend(builder)
                val request = builder.build()
                val coalesceKey = "POST_" + url + "_" + params.stableKey()
                withContext(Dispatchers.IO) {
                    executeRequest(networkManager, request, false, coalesceKey, -1L, false)
                }
            }
        }
        return when (localReq) {
            is NetResult.Success -> {
                // User info is stored before the model is returned, so callers see persisted data
                // once this returns.
                dataStoreManager.saveUserInfo(localReq.data)
                localReq.data
            }

            is NetResult.Failure -> throw Exception(localReq.error.localizedDescription)
        }
    }

    /**
     * Returns true only when the response data is exactly true; a null or false payload gives
     * false, and a failure throws.
     */
    suspend fun sendVerifyCode(phone: String): Boolean {
        val networkManager = NetworkManager.shared
        val params = mapOf("mobile" to phone)
        var url: String? = networkManager.buildRequestUrl(path = "/user/sendVerifyCode")
        // Query parameters are only appended to the URL for GET requests
        if ("POST".uppercase(Locale.ROOT) == "GET") {
            url = networkManager.buildUrlWithQuery(url!!, params)
        }
        // The payload type is nullable, so a success may carry no value.
        val localReq: NetResult<Boolean?> = when {
            url == null -> InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.InvalidURL)
            )

            else -> {
                val builder = Request.Builder().url(url)
                val body = params.toJsonObject()?.toString() ?: "{}"
                builder.method("POST", body.toRequestBody("application/json; charset=utf-8".toMediaType()))
                for ((key, value) in networkManager.defaultHeaders) {
                    builder.header(key, value)
                }
                InterceptorManager.willSend(builder)
                val request = builder.build()
                val coalesceKey = "POST_" + url + "_" + params.stableKey()
                withContext(Dispatchers.IO) {
                    networkManager.requestCoroutine(request, false, coalesceKey, -1L, false)
                }
            }
        }
        return when (localReq) {
            is NetResult.Success -> localReq.data == true
            is NetResult.Failure -> throw Exception(localReq.error.localizedDescription)
        }
    }
}
