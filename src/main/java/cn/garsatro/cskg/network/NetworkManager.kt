/*
 * Sends HTTP requests through a process-wide OkHttp client, using a singleton that is built once
 * by init and read through shared. Every request method follows the same path: resolve the URL
 * against baseUrl, add query parameters or a JSON body, merge static and dynamic headers, pass the
 * builder to InterceptorManager.willSend, then optionally return a disk-cached value before
 * handing off to executeRequest. Invalid URLs and cache hits return early and are also passed
 * through InterceptorManager.didReceive. Headers, baseUrl, isDebug and the client are shared
 * mutable state read at request time, so changes apply to later requests without rebuilding
 * anything.
 */
package cn.garsatro.cskg.network

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import app.bellabex.generate.RequestUrlPaths
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * 网络请求管理器
 *
 * 功能：
 *  - 静态请求头与动态请求头
 *  - 发起 GET / POST 请求，支持拦截器、磁盘缓存
 *  - 基地址管理
 *  - OkHttp 客户端重建
 *
 * 单例：先调用 `NetworkManager.init(context)`，再通过 `NetworkManager.shared` 使用。
 */
class NetworkManager private constructor(
    context: Context,
    private val baseClient: OkHttpClient? = null,
) {
    // ── 属性 ──────────────────────────────────────────────────────────────────

    private var _client: OkHttpClient = baseClient ?: buildDefaultClient()
    /**
     * Created on first use; configureJson makes decoding ignore unknown keys and accept lenient
     * input.
     */
    val json: Json by lazy { Json { configureJson(this) } }

    /** 静态请求头 */
    val defaultHeaders: MutableMap<String, String> = mutableMapOf(
        "Content-Type" to "application/json; charset=utf-8"
    )

    /** 动态请求头（每次取全部请求头时实时获取值，如 token）*/
    private val dynamicHeaders: MutableMap<String, () -> String> = mutableMapOf()

    /** 基地址；设置时自动在非空且不以 "/" 结尾时追加 "/"；系统属性 cskg.baseUrl 若已设置则优先 */
    var baseUrl: String = ""
        get() = System.getProperty(BASE_URL_PROPERTY)?.let { if (it.endsWith("/")) it else "$it/" } ?: field
        set(value) { field = if (value.isNotEmpty() && !value.endsWith("/")) "$value/" else value }

    /** 是否调试模式，默认 true */
    var isDebug: Boolean = true

    // ── 初始化 ─────────────────────────────────────────────────────────────────

    init {
        // The cache is set up in the constructor, so it is ready before any request method can
        // reach NetworkCache.load.
        NetworkCache.init(context)
        try {
            // Only CryptoError is swallowed; any other exception thrown while configuring
            // AESCrypto propagates out of the constructor, and therefore out of init.
            AESCrypto.configure(CryptoConfig.key, CryptoConfig.getIV())
        } catch (e: CryptoError) {
            // 加密配置失败时忽略
        }
    }

    // ── 头管理 ─────────────────────────────────────────────────────────────────

    fun setHeader(key: String, value: String) { defaultHeaders[key] = value }
    /**
     * Static headers are copied fresh on every request, so removals affect only requests built
     * afterwards.
     */
    fun removeHeader(key: String) { defaultHeaders.remove(key) }
    fun clearHeaders() { defaultHeaders.clear() }

    /**
     * The generator runs again on every header merge, so a value such as a token is read at send
     * time rather than stored.
     */
    fun setDynamicHeader(key: String, valueGenerator: () -> String) { dynamicHeaders[key] = valueGenerator }
    fun removeDynamicHeader(key: String) { dynamicHeaders.remove(key) }
    fun clearDynamicHeaders() { dynamicHeaders.clear() }

    fun getAllHeaders(): Map<String, String> {
        val merged = defaultHeaders.toMutableMap()
        // Dynamic values are written after the static copy, so a dynamic header overrides a static
        // one with the same key.
        dynamicHeaders.forEach { (key, gen) -> merged[key] = gen() }
        return merged
    }

    /**
     * allHeaders, headers and buildAuthorizedHeaders each call getAllHeaders again, so every read
     * re-runs the dynamic generators.
     */
    val allHeaders: Map<String, String> @JvmName("allHeaders") get() = getAllHeaders()
    val headers: Map<String, String> get() = getAllHeaders()
    fun buildAuthorizedHeaders(): Map<String, String> = getAllHeaders()

    // ── 客户端访问 ──────────────────────────────────────────────────────────────

    val client: OkHttpClient get() = _client
    /**
     * This field is initialised after _client, but the interceptor lambda only reads it when a
     * request runs, which is after construction has finished.
     */
    private val logInterceptor = CustomLogInterceptor()

    /**
     * Used only when no client was passed to init. A client passed in gets none of these timeouts
     * and no logging interceptor.
     */
    fun buildDefaultClient(): OkHttpClient {
        val unit = TimeUnit.SECONDS
        return OkHttpClient.Builder()
            .connectTimeout(15L, unit)
            .readTimeout(20L, unit)
            .writeTimeout(20L, unit)
            // Request/response logging only while isDebug is on.
            .addInterceptor { chain -> if (isDebug) logInterceptor.intercept(chain) else chain.proceed(chain.request()) }
            .build()
    }

    /**
     * Serialises concurrent rebuilds so that two updates cannot both start from the same old
     * client and lose one change.
     */
    @Synchronized
    fun updateClient(block: OkHttpClient.Builder.() -> Unit) {
        // newBuilder keeps the current settings, including the debug interceptor, and applies
        // block on top of them.
        _client = _client.newBuilder().apply(block).build()
    }

    // ── URL 构建 ────────────────────────────────────────────────────────────────

    /** 以 http 开头或基地址为空时原样返回，否则拼接基地址 */
    fun buildFullUrl(url: String): String {
        // An absolute URL, or any URL while baseUrl is empty, passes through unchanged. For
        // example, with baseUrl "x/", "/user" becomes "x/user".
        if (url.startsWith("http") || baseUrl.isEmpty()) {
            return url
        }
        return baseUrl + url.removePrefix("/")
    }

    /**
     * Path resolution is delegated to RequestUrlPaths, which receives this manager.
     */
    fun buildRequestUrl(path: String): String = RequestUrlPaths.buildRequestUrl(path, this)

    /** 拼接基地址与查询参数；地址不是 http 开头或无法解析时返回 null */
    fun buildUrlWithQuery(base: String, params: Map<String, Any?>?): String? {
        // The URL is resolved again here, and an absolute URL is left unchanged by this second
        // pass.
        var fullUrl = buildFullUrl(base)
        if (!fullUrl.startsWith("http")) {
            return null
        }
        if (params != null && params.isNotEmpty()) {
            // A URL that starts with "http" but cannot be parsed returns null, and the callers
            // turn null into NetworkError.InvalidURL.
            val httpUrl = fullUrl.toHttpUrlOrNull() ?: return null
            val builder = httpUrl.newBuilder()
            for ((key, value) in params) {
                // A null value becomes an empty parameter. For example, page=2 and q=null give
                // "?page=2&q=". Keys and values are percent-encoded by HttpUrl.
                builder.addQueryParameter(key, value?.toString() ?: "")
            }
            fullUrl = builder.build().toString()
        }
        return fullUrl
    }

    // ── 请求方法 ────────────────────────────────────────────────────────────────

    suspend inline fun <reified T> get(
        url: String,
        params: Map<String, Any>? = null,
        useCache: Boolean = false,
        cacheMaxAge: Long = -1L,
    ): NetResult<T> {
        val method = "GET"
        val fullUrl = buildFullUrl(url)
        // method is fixed to "GET", so the query branch always runs.
        val requestUrl = if (method.uppercase() == "GET") buildUrlWithQuery(fullUrl, params) else fullUrl
        if (requestUrl == null) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        }

        val builder = Request.Builder().url(requestUrl)
        builder.get()

        val allHeaders = getAllHeaders()
        allHeaders.forEach { (key, value) -> builder.header(key, value) }
        // Headers are set before willSend, so the interceptor sees them and can replace them.
        InterceptorManager.willSend(builder)

        val request = builder.build()

        // When params is null the key ends in "_null". The query string is already part of
        // requestUrl, so params appear in the key twice.
        val cacheKey = "${method}_${requestUrl}_${params?.stableKey()}"
        if (useCache) {
            // 命中磁盘缓存时直接返回
            NetworkCache.load<T>(cacheKey)?.let { cached ->
                return InterceptorManager.didReceive(NetResult.Success(cached))
            }
        }
        // allowNullData is false for every request made through this method.
        return executeRequest(request, useCache, cacheKey, cacheMaxAge, false)
    }

    suspend inline fun <reified T> post(
        path: String,
        params: Map<String, Any?>? = null,
        useCache: Boolean = false,
        cacheMaxAge: Long = -1L,
        encrypt: Boolean = false,
    ): NetResult<T> {
        val method = "POST"
        val fullUrl = buildFullUrl(path)
        // For POST the URL gets no query parameters; it only has to parse as an HttpUrl.
        val requestUrl = if (method.uppercase() == "GET") buildUrlWithQuery(fullUrl, params) else fullUrl.takeIf { it.toHttpUrlOrNull() != null }
        if (requestUrl == null) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        }

        val builder = Request.Builder().url(requestUrl)
        // The params go in the JSON body. With no params the body is "{}".
        val explicitBody = params?.toJsonObject()?.toString() ?: "{}"
        builder.method(method, explicitBody.toRequestBody("application/json; charset=utf-8".toMediaType()))

        val allHeaders = getAllHeaders()
        allHeaders.forEach { (key, value) -> builder.header(key, value) }
        InterceptorManager.willSend(builder)

        val request = builder.build()

        val cacheKey = "${method}_${requestUrl}_${params?.stableKey()}"
        if (useCache) {
            // 命中磁盘缓存时直接返回
            NetworkCache.load<T>(cacheKey)?.let { cached ->
                return InterceptorManager.didReceive(NetResult.Success(cached))
            }
        }
        return executeRequest(request, useCache, cacheKey, cacheMaxAge, false)
    }

    /**
     * 以原始字符串作为请求体发送 POST 请求（body 为空时发送 "{}"），不使用缓存
     */
    suspend inline fun <reified T> postRaw(
        url: String,
        body: String?,
        encrypt: Boolean = false,
    ): NetResult<T> {
        val method = "POST"
        val fullUrl = buildFullUrl(url)
        val requestUrl = if (method.uppercase() == "GET") buildUrlWithQuery(fullUrl, null) else fullUrl.takeIf { it.toHttpUrlOrNull() != null }
        if (requestUrl == null) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        }

        val builder = Request.Builder().url(requestUrl)
        val explicitBody = body ?: "{}"
        builder.method(method, explicitBody.toRequestBody("application/json; charset=utf-8".toMediaType()))

        val allHeaders = getAllHeaders()
        for ((key, value) in allHeaders) {
            builder.header(key, value)
        }
        InterceptorManager.willSend(builder)

        val request = builder.build()

        // Caching is off and the cache key is empty, so postRaw never reads from the cache.
        return executeRequest(request, false, "", -1L, false)
    }

    /**
     * 通用请求：method 为 POST（忽略大小写）时发送 JSON 请求体，否则发送 GET；
     * body 为空时由 params 生成请求体
     */
    suspend inline fun <reified T> request(
        url: String,
        method: String,
        params: Map<String, Any>?,
        useCache: Boolean = false,
        cacheMaxAge: Long = -1L,
        encrypt: Boolean = false,
        body: String? = null,
    ): NetResult<T> {
        val fullUrl = buildFullUrl(url)
        // The method name is compared in upper case, so "get" also adds query parameters. Any
        // other method, such as "PUT", only has to parse as a URL.
        val requestUrl = if (method.uppercase() == "GET") buildUrlWithQuery(fullUrl, params) else fullUrl.takeIf { it.toHttpUrlOrNull() != null }
        if (requestUrl == null) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        }

        val builder = Request.Builder().url(requestUrl)
        // Only POST gets a body. Any other method, including "PUT", is sent as a GET without query
        // parameters, because those are added only in the "GET" branch.
        if (method.equals("POST", ignoreCase = true)) {
            // An explicit body takes precedence over params, and "{}" is sent when both are null.
            val explicitBody = body ?: params?.toJsonObject()?.toString() ?: "{}"
            builder.method("POST", explicitBody.toRequestBody("application/json; charset=utf-8".toMediaType()))
        } else {
            builder.get()
        }

        val allHeaders = getAllHeaders()
        allHeaders.forEach { (key, value) -> builder.header(key, value) }
        InterceptorManager.willSend(builder)

        val request = builder.build()

        // method keeps its original case here, so "get" and "GET" produce different cache keys for
        // the same URL.
        val cacheKey = "${method}_${requestUrl}_${params?.stableKey()}"
        if (useCache) {
            // 命中磁盘缓存时直接返回
            NetworkCache.load<T>(cacheKey)?.let { cached ->
                return InterceptorManager.didReceive(NetResult.Success(cached))
            }
        }
        return executeRequest(request, useCache, cacheKey, cacheMaxAge, false)
    }

    /** Sends [request] and decodes the NetworkResponse<T> envelope to its data (executeRequest). */
    suspend inline fun <reified T> execute(
        request: Request,
        useCache: Boolean,
        cacheKey: String,
        expireMillis: Long,
        allowNullData: Boolean,
    ): NetResult<T> = executeRequest(request, useCache, cacheKey, expireMillis, allowNullData)

    /**
     * Same pass-through as execute, under another name.
     */
    suspend inline fun <reified T> send(
        request: Request,
        useCache: Boolean,
        cacheKey: String,
        expireMillis: Long,
        allowNullData: Boolean,
    ): NetResult<T> = executeRequest(request, useCache, cacheKey, expireMillis, allowNullData)

    /** Like [execute] for endpoints whose data is not decoded into a type (a JsonElement or null). */
    suspend fun sendRawRequest(
        request: Request,
        useCache: Boolean,
        cacheKey: String,
        expireMillis: Long,
        allowNullData: Boolean,
    ): NetResult<Any?> = executeRequest<JsonElement?>(request, useCache, cacheKey, expireMillis, allowNullData)

    /**
     * Holds the singleton and the shared JSON settings.
     */
    companion object {
        /** System property that, when set, replaces the base URL (e.g. http://127.0.0.1:PORT/ for the stand-in server). */
        const val BASE_URL_PROPERTY = "cskg.baseUrl"

        // Kept as a static function so that other Json instances can reuse the same decoding
        // settings.
        fun configureJson(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
            builder.isLenient = true
        }

        // Volatile makes the unsynchronised read in init and shared see an instance published by
        // another thread.
        @Volatile
        private var instance: NetworkManager? = null

        /**
         * 初始化网络管理器（已初始化时直接返回现有实例）.
         *
         * `context` 接 applicationContext; `client` 默认 `null` 走 `buildDefaultClient()`.
         */
        fun init(context: Context, client: OkHttpClient? = null): NetworkManager {
            // Double-checked: the fast path skips the lock, and the second check inside the lock
            // stops two threads from both constructing an instance. A client passed after the
            // first init is ignored.
            return instance ?: synchronized(this) {
                // The instance is given the application context rather than the context passed in.
                val appContext = context.applicationContext
                instance ?: NetworkManager(appContext, client).also { instance = it }
            }
        }

        /** 全局单例; 未 init 抛 IllegalStateException. */
        val shared: NetworkManager
            get() = instance ?: error(
                "NetworkManager 未初始化，请先调用 NetworkManager.init(context)"
            )
    }
}
