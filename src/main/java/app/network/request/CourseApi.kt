/*
 * Wraps five backend endpoints as suspend functions that each build an OkHttp POST request the
 * same way and return a NetResult. Each call resolves its path through RequestUrlPaths and returns
 * an InvalidURL failure, passed through InterceptorManager.didReceive, when that yields null.
 * Otherwise it serialises its parameters as a JSON body, copies the headers returned by
 * applyMethodAndHeaders onto the builder, and lets InterceptorManager.willSend adjust the builder
 * before building. Execution then moves to Dispatchers.IO through NetworkManager.shared.execute,
 * with a key made from method, URL and parameters.
 */
package app.network.request

import app.bellabex.generate.RequestBuilderPaths as RequestBuilders
import app.bellabex.generate.RequestUrlPaths
import cn.garsatro.cskg.features.course.CourseOrderModel
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Keeps no state of its own; each call reads NetworkManager.shared anew, so every request uses
 * whatever configuration it holds at that moment.
 */
object CourseApi {
    /** 获取课程详情内容（POST） */
    suspend fun getCourseContent(
        id: String
    ): NetResult<CourseContentPayload> {
        val manager = NetworkManager.shared
        // 纯数字的 id 按数字提交，否则按原字符串提交
        val payload = mapOf("id" to (id.toLongOrNull() ?: id))
        var url: String? = RequestUrlPaths.buildRequestUrl("/resource/getCourseContent", manager)
        // 仅 GET 请求把参数拼到 URL 上
        if ("POST".uppercase(Locale.ROOT) == "GET") {
            url = url?.let { manager.buildUrlWithQuery(it, payload) }
        }
        // A null URL stops the call before any request is built, yet the failure still goes
        // through didReceive so response interceptors see it like any other result.
        if (url == null) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        }
        val builder = Request.Builder().url(url)
        // If the map cannot be turned into a JSON object, an empty object is sent rather than
        // failing the call.
        val json = payload.toJsonObject()?.toString() ?: "{}"
        // Besides setting method and body on the builder, this returns an iterator of header
        // entries that the loop below copies across.
        val headers = RequestBuilders.applyMethodAndHeaders(
            builder,
            "POST",
            json.toRequestBody("application/json; charset=utf-8".toMediaType()),
            manager
        )
        while (headers.hasNext()) {
            val entry = headers.next()
            // header() replaces any earlier value with the same name, so if a name repeats, the
            // last entry wins.
            builder.header(entry.key, entry.value)
        }
        // Interceptors must see the builder before build(), because the built Request can no
        // longer be changed.
        InterceptorManager.willSend(builder)
        val request = builder.build()
        // The key joins method, resolved URL and the stable key of the parameters, so two calls
        // with the same id get the same key.
        val cacheKey = "POST_${url}_${payload.stableKey()}"
        return withContext(Dispatchers.IO) {
            manager.execute<CourseContentPayload>(request, false, cacheKey, -1L, false)
        }
    }

    /** 获取课程-章节列表 */
    suspend fun getCourseChapterList(): NetResult<ChapterListPayload> {
        val manager = NetworkManager.shared
        var url: String? = RequestUrlPaths.buildRequestUrl("/resource/getCourseChapterList", manager)
        if ("POST".uppercase(Locale.ROOT) == "GET") {
            url = url?.let { manager.buildUrlWithQuery(it, null) }
        }
        if (url == null) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        }
        val builder = Request.Builder().url(url)
        // This endpoint takes no parameters, so the body is an empty JSON object.
        val headers = RequestBuilders.applyMethodAndHeaders(
            builder,
            "POST",
            "{}".toRequestBody("application/json; charset=utf-8".toMediaType()),
            manager
        )
        while (headers.hasNext()) {
            val entry = headers.next()
            builder.header(entry.key, entry.value)
        }
        InterceptorManager.willSend(builder)
        val request = builder.build()
        // With no parameters the key ends in the literal "_null", so every call here gets the same
        // key.
        val cacheKey = "POST_${url}_null"
        return withContext(Dispatchers.IO) {
            manager.execute<ChapterListPayload>(request, false, cacheKey, -1L, false)
        }
    }

    /** 获取支付信息（POST） */
    suspend fun getCoursePayInfo(): NetResult<PayInfoPayload> {
        val manager = NetworkManager.shared
        var url: String? = RequestUrlPaths.buildRequestUrl("/resource/getCoursePayInfo", manager)
        if ("POST".uppercase(Locale.ROOT) == "GET") {
            url = url?.let { manager.buildUrlWithQuery(it, null) }
        }
        if (url == null) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        }
        val builder = Request.Builder().url(url)
        val headers = RequestBuilders.applyMethodAndHeaders(
            builder,
            "POST",
            "{}".toRequestBody("application/json; charset=utf-8".toMediaType()),
            manager
        )
        while (headers.hasNext()) {
            val entry = headers.next()
            builder.header(entry.key, entry.value)
        }
        InterceptorManager.willSend(builder)
        val request = builder.build()
        val cacheKey = "POST_${url}_null"
        return withContext(Dispatchers.IO) {
            // Unlike the other four endpoints, this call passes true as the last argument to
            // execute.
            manager.execute<PayInfoPayload>(request, false, cacheKey, -1L, true)
        }

    }

    /** 获取阿里云视频点播播放凭证（POST） */
    suspend fun getAliyunVideoPlayAuth(
        id: String
    ): NetResult<AliyunAuthPayload> {
        val manager = NetworkManager.shared
        // 纯数字的 id 按数字提交，否则按原字符串提交
        val payload = mapOf("id" to (id.toLongOrNull() ?: id))
        var url: String? = RequestUrlPaths.buildRequestUrl("/resource/getAliyunVideoPlayAuth", manager)
        if ("POST".uppercase(Locale.ROOT) == "GET") {
            url = url?.let { manager.buildUrlWithQuery(it, payload) }
        }
        if (url == null) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        }
        val builder = Request.Builder().url(url)
        val json = payload.toJsonObject()?.toString() ?: "{}"
        val headers = RequestBuilders.applyMethodAndHeaders(
            builder,
            "POST",
            json.toRequestBody("application/json; charset=utf-8".toMediaType()),
            manager
        )
        while (headers.hasNext()) {
            val entry = headers.next()
            builder.header(entry.key, entry.value)
        }
        InterceptorManager.willSend(builder)
        val request = builder.build()
        val cacheKey = "POST_${url}_${payload.stableKey()}"
        return withContext(Dispatchers.IO) {
            manager.execute<AliyunAuthPayload>(request, false, cacheKey, -1L, false)
        }
    }

    /** 创建课程订单 */
    suspend fun addCourseOrder(courseId: Long, payWay: Int): NetResult<CourseOrderModel> {
        val manager = NetworkManager.shared
        // Both values are sent as JSON numbers, so no string fallback is needed as for the id
        // endpoints.
        val payload = mapOf("courseId" to courseId, "payWay" to payWay)
        var url: String? = RequestUrlPaths.buildRequestUrl("/order/addCourseOrder", manager)
        if ("POST".uppercase(Locale.ROOT) == "GET") {
            url = url?.let { manager.buildUrlWithQuery(it, payload) }
        }
        if (url == null) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        }
        val builder = Request.Builder().url(url)
        val json = payload.toJsonObject()?.toString() ?: "{}"
        val headers = RequestBuilders.applyMethodAndHeaders(
            builder,
            "POST",
            json.toRequestBody("application/json; charset=utf-8".toMediaType()),
            manager
        )
        while (headers.hasNext()) {
            val entry = headers.next()
            builder.header(entry.key, entry.value)
        }
        InterceptorManager.willSend(builder)
        val request = builder.build()
        // Both courseId and payWay go into the key, so the same course with a different payWay
        // gets a separate key.
        val cacheKey = "POST_${url}_${payload.stableKey()}"
        return withContext(Dispatchers.IO) {
            manager.execute<CourseOrderModel>(request, false, cacheKey, -1L, false)
        }

    }
}
