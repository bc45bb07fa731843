/*
 * Loads the practice screen's data for one exam bank. When the view model is created it reads the
 * stored practice type once. Each fetch then runs two POST requests at the same time, one for the
 * initial config and one for the card menu, and their decoded results go into two state flows.
 * Both requests follow the same path: build an OkHttp request from the shared headers and a JSON
 * body, let InterceptorManager.willSend adjust it, await the response on the IO dispatcher,
 * decrypt the body if it isn't plain JSON, decode the NetworkResponse envelope, and pass every
 * outcome through InterceptorManager.didReceive. A failure leaves the flows untouched, so
 * observers keep their last value, which is null until the first success.
 */
package practice

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import cn.garsatro.cskg.data.DataStoreManager
import cn.garsatro.cskg.features.practice.CardMenu
import cn.garsatro.cskg.features.practice.ConfigModel
import cn.garsatro.cskg.network.AESCrypto
import cn.garsatro.cskg.network.CryptoError
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.NetworkResponse
import cn.garsatro.cskg.network.await
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.reflect.KClass
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Launches all of its coroutines in viewModelScope, so any request still running is cancelled when
 * the view model is cleared.
 */
class PracticeViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Supplies the selected bank and the stored practice type, and receives the showLecture flag
     * after a successful config fetch.
     */
    val dataStore = DataStoreManager(application)

    private val _config = MutableStateFlow<ConfigModel?>(null)
    /**
     * Exposes the same MutableStateFlow object as _config, so callers observe every value it
     * publishes. It stays null until a config request succeeds.
     */
    val config = _config

    private val _cards = MutableStateFlow<List<CardMenu>?>(null)
    /**
     * Same flow object as _cards. It stays null until a card menu request succeeds.
     */
    val cards = _cards

    /**
     * Starts at 1 and holds that value until init has read the stored type. The card request sends
     * this value as its "type" parameter.
     */
    private val _practiceType = MutableStateFlow(1)
    val practiceType = _practiceType

    init {
        viewModelScope.launch {
            // first() takes a single value and stops collecting, so later changes to the stored
            // practice type don't reach this field. A fetch that starts before this read completes
            // sends the initial 1.
            _practiceType.value = dataStore.practiceTypeFlow.first()
        }
    }

    /**
     * Returns at once, and results arrive asynchronously through config and cards. Each call
     * launches a new pair of requests, so with overlapping calls the request that finishes last
     * sets a flow's value.
     */
    fun fetchPracticeData(examBankId: String? = null) {
        viewModelScope.launch {
            // Chooses the bank id in this order: the argument, then the id of the stored selected
            // bank, then the fixed literal. For example, a call with no argument and no stored
            // bank sends the literal to both endpoints.
            val bankId = examBankId ?: dataStore.selectedBankFlow.first()?.id ?: "301"
            
            // 并行请求初始配置
            val configJob = launch {
                // Each labelled return@withContext ends only this block and makes a failure its
                // value; it does not leave the launch, so the when below still runs.
                val configResult: NetResult<ConfigModel> = withContext(Dispatchers.IO) {
                    val manager = NetworkManager.shared
                    val parameters: Map<String, Any?> = mapOf("examBankId" to bankId)
                    val method = "POST"
                    // The query-string step runs only for GET. With the method fixed to POST, the
                    // parameters travel only in the JSON body.
                    var url: String? = manager.buildFullUrl("/common/getInitConfig")
                    if (method.uppercase(Locale.ROOT) == "GET") {
                        url = url?.let { manager.buildUrlWithQuery(it, parameters) }
                    }
                    // A null URL stops the request before any network work, but the failure still
                    // passes through didReceive like every other outcome.
                    if (url == null) {
                        return@withContext InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
                    }
                    val builder = Request.Builder().url(url)
                    // If the parameter map converts to null, the request still sends a body, the
                    // empty object "{}".
                    val bodyJson = parameters.toJsonObject()?.toString() ?: "{}"
                    builder.method(method, bodyJson.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    // header() replaces any earlier value under the same name, so each shared
                    // header is sent once.
                    for ((key, value) in manager.getAllHeaders()) {
                        builder.header(key, value)
                    }
                    // willSend runs after the shared headers are added and before build(), so it
                    // sees the finished builder and can still change it.
                    InterceptorManager.willSend(builder)
                    val request = builder.build()
                    // The key joins the method, the URL and the parameters' stableKey. It is read
                    // only in the cache-write branch.
                    val cacheKey = "${method}_${url}_${parameters.stableKey()}"
                    val useCache = false
                    val cacheTTL = -1L
                    val allowEmptyData = false

                    withContext(Dispatchers.IO) {
                        try {
                            val response = manager.client.newCall(request).await()
                            val code = response.code
                            // The body is read once into a string; a missing body counts as an
                            // empty string.
                            val bodyString = response.body?.string() ?: ""
                            if (!response.isSuccessful) {
                                // The message is chosen in this order: the HTTP reason phrase if
                                // the body is blank, otherwise errMessage, then message, then the
                                // first 200 characters of the body. toString() on a JSON string
                                // keeps its quotes, which trim('"') removes. For example, a 403
                                // with body {"errMessage":"no"} gives "HTTP错误(403): no".
                                val message = if (bodyString.isBlank()) {
                                    response.message
                                } else {
                                    try {
                                        val element = manager.json.parseToJsonElement(bodyString)
                                        if (element is JsonObject) {
                                            element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                                ?: element["message"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                                ?: bodyString.take(200)
                                        } else {
                                            bodyString.take(200)
                                        }
                                    } catch (e: Exception) {
                                        // A body that isn't valid JSON, such as an HTML error
                                        // page, falls back to its first 200 characters.
                                        bodyString.take(200)
                                    }
                                }
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $message"))
                                )
                            }

                            var text = bodyString.trim()
                            // Removes one pair of surrounding quotes, so a payload sent as a JSON
                            // string literal reaches the decrypt check bare. Escape sequences
                            // inside it are not unescaped.
                            if (text.startsWith("\"") && text.endsWith("\"")) {
                                text = text.substring(1, text.length - 1)
                            }
                            // 非 JSON 明文时按加密数据解密
                            if (!text.startsWith("{") && !text.startsWith("[")) {
                                try {
                                    text = String(AESCrypto.decrypt(text), Charsets.UTF_8)
                                } catch (e: CryptoError) {
                                    return@withContext InterceptorManager.didReceive(
                                        NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                                    )
                                } catch (e: Exception) {
                                    return@withContext InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                                }
                            }

                            // Decodes the envelope with ConfigModel as the data type. Only
                            // SerializationException is turned into DecodingFailed here.
                            val networkResponse = try {
                                manager.json.decodeFromString(NetworkResponse.serializer(ConfigModel.serializer()), text)
                            } catch (e: SerializationException) {
                                return@withContext InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                            }

                            if (!networkResponse.success) {
                                // errCode is used only when it is a JSON primitive whose content
                                // parses as an Int; anything else gives 500. For example, 404 or
                                // "404" gives 404, while "E12", null or an object gives 500.
                                val errorCode = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.ServerError(errorCode, networkResponse.errMessage ?: "未知错误"))
                                )
                            }

                            val data = networkResponse.data
                            // Because allowEmptyData is false, a successful envelope with null or
                            // missing data becomes a ServerError built from errCode.
                            if (data == null) {
                                if (allowEmptyData) {
                                    val dataType: KClass<*> = ConfigModel::class
                                    val empty = when (dataType) {
                                        Boolean::class -> true as ConfigModel
                                        Unit::class -> Unit as ConfigModel
                                        else -> null as ConfigModel
                                    }
                                    return@withContext InterceptorManager.didReceive(NetResult.Success(empty))
                                }
                                val errorCode = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.ServerError(errorCode, "业务错误：无返回数据"))
                                )
                            }

                            // Only when useCache is true, the data is wrapped with the current
                            // time and cacheTTL and written to the file for cacheKey. A write
                            // error is ignored and the result is still returned.
                            if (useCache) {
                                NetworkCache.ensureInit()
                                try {
                                    val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheTTL)
                                    val cacheJson = NetworkCache.json.encodeToString(
                                        NetworkCache.CacheWrapper.serializer(ConfigModel.serializer()),
                                        wrapper
                                    )
                                    withContext(Dispatchers.IO) {
                                        NetworkCache.fileFor(cacheKey).writeText(cacheJson)
                                    }
                                } catch (e: CancellationException) {
                                    // Rethrowing lets coroutine cancellation propagate; the
                                    // generic catch below would otherwise swallow it.
                                    throw e
                                } catch (e: Exception) {
                                }
                            }

                            InterceptorManager.didReceive(NetResult.Success(data))
                        } catch (e: SocketTimeoutException) {
                            // The IOException subclasses are caught before IOException itself. A
                            // timeout maps to Timeout, an unknown host or refused connection to
                            // NetworkUnavailable, TLS failures to SSLError, and any other I/O
                            // error to Unknown. Exceptions that aren't IOException are not caught
                            // here.
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
                        } catch (e: UnknownHostException) {
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
                        } catch (e: ConnectException) {
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
                        } catch (e: SSLHandshakeException) {
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
                        } catch (e: SSLPeerUnverifiedException) {
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
                        } catch (e: IOException) {
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
                        }
                    }
                }
                // On success the config is published and then its showLecture flag is stored. On
                // failure nothing changes, and the earlier config stays visible.
                when (val result = configResult) {
                    is NetResult.Success -> {
                        _config.value = result.data
                        dataStore.saveShowLecture(result.data.versionCheckVO.showLecture)
                    }
                    is NetResult.Failure -> {}
                }
            }
            
            // 并行请求卡片菜单
            val cardJob = launch {
                // Follows the same request pipeline as the config request above. It differs in
                // endpoint, parameters and data type.
                val cardResult: NetResult<List<CardMenu>> = withContext(Dispatchers.IO) {
                    val manager = NetworkManager.shared
                    // The bank goes under "id" here, not "examBankId". The type is read from
                    // _practiceType at this moment, so a later change to it needs a new fetch.
                    val parameters: Map<String, Any?> = mapOf("id" to bankId, "type" to _practiceType.value)
                    val method = "POST"
                    var url: String? = manager.buildFullUrl("/common/getCardMenu")
                    if (method.uppercase(Locale.ROOT) == "GET") {
                        url = url?.let { manager.buildUrlWithQuery(it, parameters) }
                    }
                    if (url == null) {
                        return@withContext InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
                    }
                    val builder = Request.Builder().url(url)
                    val bodyJson = parameters.toJsonObject()?.toString() ?: "{}"
                    builder.method(method, bodyJson.toRequestBody("application/json; charset=utf-8".toMediaType()))
                    for ((key, value) in manager.getAllHeaders()) {
                        builder.header(key, value)
                    }
                    InterceptorManager.willSend(builder)
                    val request = builder.build()
                    val cacheKey = "${method}_${url}_${parameters.stableKey()}"
                    val useCache = false
                    val cacheTTL = -1L
                    val allowEmptyData = false

                    withContext(Dispatchers.IO) {
                        try {
                            val response = manager.client.newCall(request).await()
                            val code = response.code
                            val bodyString = response.body?.string() ?: ""
                            if (!response.isSuccessful) {
                                val message = if (bodyString.isBlank()) {
                                    response.message
                                } else {
                                    try {
                                        val element = manager.json.parseToJsonElement(bodyString)
                                        if (element is JsonObject) {
                                            element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                                ?: element["message"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                                ?: bodyString.take(200)
                                        } else {
                                            bodyString.take(200)
                                        }
                                    } catch (e: Exception) {
                                        bodyString.take(200)
                                    }
                                }
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $message"))
                                )
                            }

                            var text = bodyString.trim()
                            if (text.startsWith("\"") && text.endsWith("\"")) {
                                text = text.substring(1, text.length - 1)
                            }
                            // 非 JSON 明文时按加密数据解密
                            if (!text.startsWith("{") && !text.startsWith("[")) {
                                try {
                                    text = String(AESCrypto.decrypt(text), Charsets.UTF_8)
                                } catch (e: CryptoError) {
                                    return@withContext InterceptorManager.didReceive(
                                        NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                                    )
                                } catch (e: Exception) {
                                    return@withContext InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                                }
                            }

                            val networkResponse = try {
                                // The data field is decoded as a list of CardMenu.
                                manager.json.decodeFromString(
                                    NetworkResponse.serializer(ListSerializer(CardMenu.serializer())),
                                    text
                                )
                            } catch (e: SerializationException) {
                                return@withContext InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                            }

                            if (!networkResponse.success) {
                                val errorCode = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.ServerError(errorCode, networkResponse.errMessage ?: "未知错误"))
                                )
                            }

                            val data = networkResponse.data
                            // An empty JSON array decodes to an empty, non-null list and counts as
                            // success. Only a null or missing data field takes this failure path.
                            if (data == null) {
                                if (allowEmptyData) {
                                    val dataType: KClass<*> = List::class
                                    val empty = when (dataType) {
                                        Boolean::class -> true as List<CardMenu>
                                        Unit::class -> Unit as List<CardMenu>
                                        else -> null as List<CardMenu>
                                    }
                                    return@withContext InterceptorManager.didReceive(NetResult.Success(empty))
                                }
                                val errorCode = (networkResponse.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.ServerError(errorCode, "业务错误：无返回数据"))
                                )
                            }

                            if (useCache) {
                                NetworkCache.ensureInit()
                                try {
                                    val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheTTL)
                                    val cacheJson = NetworkCache.json.encodeToString(
                                        NetworkCache.CacheWrapper.serializer(ListSerializer(CardMenu.serializer())),
                                        wrapper
                                    )
                                    withContext(Dispatchers.IO) {
                                        NetworkCache.fileFor(cacheKey).writeText(cacheJson)
                                    }
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (e: Exception) {
                                }
                            }

                            InterceptorManager.didReceive(NetResult.Success(data))
                        } catch (e: SocketTimeoutException) {
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
                        } catch (e: UnknownHostException) {
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
                        } catch (e: ConnectException) {
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
                        } catch (e: SSLHandshakeException) {
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
                        } catch (e: SSLPeerUnverifiedException) {
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
                        } catch (e: IOException) {
                            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
                        }
                    }
                }
                when (val result = cardResult) {
                    is NetResult.Success -> {
                        // Replaces the whole list. Observers of cards see each successful fetch as
                        // one new value.
                        _cards.value = result.data
                    }
                    is NetResult.Failure -> {}
                }
            }
            
            // 等待所有并行任务完成
            configJob.join()
            // The outer coroutine ends only after both requests finish. An exception that escapes
            // one child's catches cancels the parent, and with it the sibling request.
            cardJob.join()
        }
    }
}
