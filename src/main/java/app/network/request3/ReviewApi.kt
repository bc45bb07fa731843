package app.network.request3

import cn.garsatro.cskg.features.memoryCard.MemoryCurveConfigItem
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.NetworkNavLambda
import cn.garsatro.cskg.network.stableKey
import cn.garsatro.cskg.network.toJsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Review and memory-card endpoints. Every request is sent as a POST with a JSON body;
 * query parameters would only be appended to the URL for GET requests.
 */
object ReviewApi {

    /**
     * Sends an empty JSON object and returns the raw result without decoding it into a type.
     */
    suspend fun cleanReviewLog(
    ): NetResult<Any?> {
        val client = NetworkManager.shared
        val relOrAbs = client.baseUrl + "/resource/cleanReviewLog"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, null) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        // OkHttp rejects a POST without a body, so a call with no parameters still sends an empty
        // JSON object.
        val body: RequestBody = "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.method("POST", body)
        // header() replaces any earlier value with the same name. This runs before willSend, so
        // interceptors see the client headers and can still change them.
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        // This must come before build(), because the built Request is immutable and later changes
        // to the builder would not be sent.
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        // Concatenating null appends the literal text "null". So every call without parameters
        // gets one fixed key, for example "POST_" + baseUrl + "/resource/cleanReviewLog_null".
        val key = "POST_" + urlPreWhen + "_" + null
        // Only the send runs on the IO dispatcher. Building the URL and body and calling willSend
        // happen on the caller's context.
        return withContext(Dispatchers.IO) {
            client.sendRawRequest(finalReq, false, key, -1L, true)
        }
    }

    /**
     * Opens the memory-card feature for the user (sends an empty JSON object, result raw), the same
     * way as cleanReviewLog.
     */
    suspend fun openEbbCard(
    ): NetResult<Any?> {
        val client = NetworkManager.shared
        val url = client.baseUrl + "/resource/openEbbCard"
        val builder = Request.Builder().url(url)
        builder.method("POST", "{}".toRequestBody("application/json; charset=utf-8".toMediaType()))
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        return withContext(Dispatchers.IO) {
            client.sendRawRequest(finalReq, false, "POST_" + url + "_" + null, -1L, true)
        }
    }

    /**
     * durationMs and itemList are placed in the JSON object as given, next to the task id.
     */
    suspend fun commitReviewRecord(
        taskId: String,

        durationMs: Int,

        itemList: ArrayList<*>,
    ): NetResult<Any?> {
        val client = NetworkManager.shared
        val params = mapOf("taskId" to parseValue(taskId), "durationMs" to durationMs, "itemList" to itemList)
        val relOrAbs = client.baseUrl + "/resource/commitReviewRecord"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, params) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        // mapOf never returns null, so the "{}" fallback is used only if toJsonObject() or
        // toString() yields null.
        val body: RequestBody =
            params?.toJsonObject()?.toString()?.toRequestBody("application/json; charset=utf-8".toMediaType()) ?: "{}".toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        // The key ends with params.stableKey(), so calls with different taskId, durationMs or
        // itemList values get different keys.
        val key = "POST_" + urlPreWhen + "_" + params.stableKey()
        return withContext(Dispatchers.IO) {
            client.sendRawRequest(finalReq, false, key, -1L, true)
        }
    }

    /**
     * The task id goes under the key "id", while commitReviewRecord and updateReviewTaskStatus use
     * "taskId".
     */
    suspend fun getCardByTaskId(
        taskId: String,
    ): NetResult<ReqZResponse> {
        val client = NetworkManager.shared
        val params = mapOf("id" to parseValue(taskId))
        val relOrAbs = client.baseUrl + "/resource/getCardByTaskId"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, params) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        val body: RequestBody =
            params?.toJsonObject()?.toString()?.toRequestBody("application/json; charset=utf-8".toMediaType()) ?: "{}".toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        val key = "POST_" + urlPreWhen + "_" + params.stableKey()
        return withContext(Dispatchers.IO) {
            client.send<ReqZResponse>(finalReq, false, key, -1L, false)
        }
    }

    /**
     * flippedTSet is passed to buildMenuItems unchanged and is used only when the request
     * succeeds.
     */
    suspend fun getEbbResourceCardMenu(
        flippedTSet: Set<String>,
    ): NetResult<List<MemoryCardMenuItem>> {
        val client = NetworkManager.shared
        val relOrAbs = client.baseUrl + "/resource/getEbbResourceCardMenu"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, null) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        val body: RequestBody = "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        val key = "POST_" + urlPreWhen + "_" + null
        // The response is decoded as a list of ReqZResEbbResourceCardMenuItem, then converted by
        // buildMenuItems with a default ratio of 0 and no per-type ratios.
        val result = withContext(Dispatchers.IO) {
            client.send<ArrayList<ReqZResEbbResourceCardMenuItem>>(
                finalReq,
                false,
                key,
                -1L,
                false
            )
        }
        // Successful responses are turned into menu items; failures are passed on unchanged
        return when (result) {
            is NetResult.Success -> NetResult.Success(
                buildMenuItems(result.data, flippedTSet, 0, null)
            )

            is NetResult.Failure -> result
        }
    }

    suspend fun getEbbCardHomeInfo(
    ): NetResult<ReqZResEbbCardHomeInfo> {
        val client = NetworkManager.shared
        val relOrAbs = client.baseUrl + "/resource/getEbbCardHomeInfo"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, null) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        val body: RequestBody = "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        val key = "POST_" + urlPreWhen + "_" + null
        return withContext(Dispatchers.IO) {
            client.send<ReqZResEbbCardHomeInfo>(finalReq, false, key, -1L, false)
        }
    }

    suspend fun getEbbUserConfig(
    ): NetResult<ReqZResEbbUserConfig> {
        val client = NetworkManager.shared
        val relOrAbs = client.baseUrl + "/resource/getEbbUserConfig"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, null) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        val body: RequestBody = "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        val key = "POST_" + urlPreWhen + "_" + null
        return withContext(Dispatchers.IO) {
            client.send<ReqZResEbbUserConfig>(finalReq, false, key, -1L, false)
        }
    }

    /**
     * Sends an empty JSON object and returns the raw result without decoding it into a type.
     */
    suspend fun markEbbUserConfigSet(
    ): NetResult<*> {
        val client = NetworkManager.shared
        val relOrAbs = client.baseUrl + "/resource/markEbbUserConfigSet"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, null) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        val body: RequestBody = "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        val key = "POST_" + urlPreWhen + "_" + null
        return withContext(Dispatchers.IO) {
            client.sendRawRequest(finalReq, false, key, -1L, true)
        }
    }

    /**
     * The payload type is nullable, so a Success may carry null instead of a list.
     */
    suspend fun nextReviewTaskGroup(
    ): NetResult<List<ReqZResGetTaskGroupItem>?> {
        val client = NetworkManager.shared
        val relOrAbs = client.baseUrl + "/resource/nextReviewTaskGroup"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, null) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        val body: RequestBody = "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        val key = "POST_" + urlPreWhen + "_" + null
        return withContext(Dispatchers.IO) {
            client.send<List<ReqZResGetTaskGroupItem>?>(finalReq, false, key, -1L, false)
        }
    }

    /**
     * The task id goes under the key "id", as in getCardByTaskId. The result comes back raw rather
     * than decoded into a type.
     */
    suspend fun skipReviewCard(
        taskId: String,
    ): NetResult<*> {
        val client = NetworkManager.shared
        val params = mapOf("id" to parseValue(taskId))
        val relOrAbs = client.baseUrl + "/resource/skipReviewCard"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, params) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        val body: RequestBody =
            params?.toJsonObject()?.toString()?.toRequestBody("application/json; charset=utf-8".toMediaType()) ?: "{}".toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        val key = "POST_" + urlPreWhen + "_" + params.stableKey()
        return withContext(Dispatchers.IO) {
            client.sendRawRequest(finalReq, false, key, -1L, true)
        }
    }

    /**
     * The level of each incoming item is ignored. Three items with levels 4, 1 and 9 are sent with
     * levels 1, 2 and 3 in the same order, keeping their hour and time.
     */
    suspend fun updateCurveConfig(
        items: List<MemoryCurveConfigItem>,
    ): NetResult<Any?> {
        // Levels are renumbered from 1 in list order
        val resetItems = items.mapIndexed { index, item ->
            MemoryCurveConfigItem(
                level = index + 1,
                hour = item.hour,
                time = item.time
            )
        }
        val client = NetworkManager.shared
        // Serializes the renumbered copies, never the caller's items, as a top-level JSON array.
        // An empty list sends "[]".
        val jsonBody = Json.encodeToString(ListSerializer(MemoryCurveConfigItem.serializer()), resetItems)
        val relOrAbs = client.baseUrl + "/resource/updateCurveConfig"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, null) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        val body: RequestBody = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        // The key ends in "null" even though the body changes with items. Every curve update
        // therefore shares one key whatever the list holds.
        val key = "POST_" + urlPreWhen + "_" + null
        return withContext(Dispatchers.IO) {
            client.sendRawRequest(finalReq, false, key, -1L, true)
        }
    }

    suspend fun updateDailyReviewLimit(
        reviewLimit: Int,
    ): NetResult<Any?> {
        val client = NetworkManager.shared
        // The body is a bare JSON number, not an object. A limit of 20 is sent as the text 20.
        val jsonBody = reviewLimit.toString()
        val relOrAbs = client.baseUrl + "/resource/updateDailyReviewLimit"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, null) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        val body: RequestBody = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        // Every limit value shares one key ending in "null", because reviewLimit is sent only in
        // the body.
        val key = "POST_" + urlPreWhen + "_" + null
        return withContext(Dispatchers.IO) {
            client.sendRawRequest(finalReq, false, key, -1L, true)
        }
    }

    /**
     * taskStatus is sent as a plain number next to the task id. The result comes back raw rather
     * than decoded into a type.
     */
    suspend fun updateReviewTaskStatus(
        taskId: String,

        taskStatus: Int,
    ): NetResult<*> {
        val client = NetworkManager.shared
        val params = mapOf("taskId" to parseValue(taskId), "taskStatus" to taskStatus)
        val relOrAbs = client.baseUrl + "/resource/updateReviewTaskStatus"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, params) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        val body: RequestBody =
            params?.toJsonObject()?.toString()?.toRequestBody("application/json; charset=utf-8".toMediaType()) ?: "{}".toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        val key = "POST_" + urlPreWhen + "_" + params.stableKey()
        return withContext(Dispatchers.IO) {
            client.sendRawRequest(finalReq, false, key, -1L, true)
        }
    }

    suspend fun updateUserReciteCatalog(
        reciteReviewEbbCatalogIdArray: List<String>,
    ): NetResult<Any?> {
        val client = NetworkManager.shared
        // The body is a JSON array literal. joinToString puts ", " between elements, so two ids
        // give "[a, b]", with each element formatted by NetworkNavLambda(2). An empty list gives
        // "[]".
        val jsonBody = reciteReviewEbbCatalogIdArray.joinToString(prefix = "[", postfix = "]") { NetworkNavLambda(2)(it) as CharSequence }
        val relOrAbs = client.baseUrl + "/resource/updateUserReciteCatalog"
        val urlPreWhen = if ("POST".uppercase() == "GET") client.buildUrlWithQuery(relOrAbs, null) else relOrAbs
        if (urlPreWhen == null) {
            val res = NetResult.Failure(NetworkError.InvalidURL)
            return InterceptorManager.didReceive(res)
        }
        val builder = Request.Builder().url(urlPreWhen)
        val body: RequestBody = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
        builder.method("POST", body)
        for ((name, value) in client.headers) {
            builder.header(name, value)
        }
        InterceptorManager.willSend(builder)
        val finalReq = builder.build()
        // Every id list shares one key ending in "null", because the ids are sent only in the
        // body.
        val key = "POST_" + urlPreWhen + "_" + null
        return withContext(Dispatchers.IO) {
            client.sendRawRequest(finalReq, false, key, -1L, true)
        }
    }
}
