/*
 * Fetches the initial configuration for the selected exam bank and stores its showLecture flag in
 * both the view model and the data store. FetchInitConfigCoroutine builds a JSON POST request
 * through NetworkManager, lets RequestBuilderPaths and InterceptorManager.willSend shape it, then
 * runs NetworkRequestCoroutine on the IO dispatcher. That helper awaits the OkHttp call, unwraps a
 * quoted or encrypted body, decodes the NetworkResponse envelope and maps each outcome to a
 * NetResult. Every returned result passes through InterceptorManager.didReceive first.
 */
package app.network.request

import app.bellabex.generate.RequestBuilderPaths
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.reflect.KClass

internal suspend fun FetchInitConfigCoroutine(viewModel: CourseViewModel) {
    // first() suspends until the flow emits once; with no selected bank, or a bank whose id is
    // null, the id falls back to "301".
    val examBankId = viewModel.dataStore.selectedBankFlow.first()?.id ?: "301"
    val mgr = NetworkManager.shared
    val params = mapOf("examBankId" to examBankId)
    val path = "/common/getInitConfig"
    val method = "POST"
    val base = mgr.buildRequestUrl(path)
    // Only a GET puts params into the query string; with method fixed to POST the base URL is kept
    // and params travel in the JSON body.
    val url = if (method.uppercase() == "GET") mgr.buildUrlWithQuery(base, params) else base
    // A null URL from buildRequestUrl ends in an InvalidURL failure without any network call.
    val result: NetResult<ConfigModel> = if (url == null) InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
    else {
        val rb = Request.Builder().url(url)
        // If params cannot be turned into a JsonObject, the literal "{}" is sent as the body.
        val body = params.toJsonObject()?.toString() ?: "{}"
        // Each header pair returned by applyMethodAndHeaders is added to the builder after it has
        // set the method and body.
        for ((k, v) in RequestBuilderPaths.applyMethodAndHeaders(
            rb,
            method,
            body.toRequestBody("application/json; charset=utf-8".toMediaType()),
            mgr
        )) rb.header(k, v)
        // willSend runs before build(), so anything it changes on the builder becomes part of the
        // sent request.
        InterceptorManager.willSend(rb)
        val request = rb.build()
        // The key has the form "POST_<url>_<stableKey>", but with useCache false below no response
        // is written under it.
        val cacheKey = "${method}_${url}_${params.stableKey()}"
        // Arguments: no cache write, TTL -1, and an envelope without data counts as a failure.
        withContext(Dispatchers.IO) { NetworkRequestCoroutine(mgr, request, false, cacheKey, -1L, false) }
    }
    when (result) {
        is NetResult.Success -> {
            val version = result.data.versionCheckVO
            // Both the live state and the persisted value get the same flag; a failure leaves both
            // unchanged.
            viewModel.playingState.value = version.showLecture
            viewModel.dataStore.saveShowLecture(version.showLecture)
        }
        is NetResult.Failure -> {}
    }
}

private suspend fun NetworkRequestCoroutine(
    manager: NetworkManager,
    request: Request,
    useCache: Boolean,
    cacheKey: String,
    cacheTtl: Long,
    allowEmptyData: Boolean
): NetResult<ConfigModel> {
    try {
        val response = manager.client.newCall(request).await()
        val code = response.code
        // The body can be read only once, so it is kept as a string; a missing body becomes "".
        val rawBody = response.body?.string() ?: ""
        if (!response.isSuccessful) {
            // Message order: a non-null errMessage, then message, then the first 200 characters of
            // the body; toString() on a JSON string keeps its quotes, so trim('"') turns "\"bad\""
            // into bad.
            val message = if (rawBody.isBlank()) {
                response.message
            } else {
                try {
                    val element = manager.json.parseToJsonElement(rawBody)
                    if (element is JsonObject) {
                        element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                            ?: element["message"]?.toString()?.trim('"')
                            ?: rawBody.take(200)
                    } else {
                        rawBody.take(200)
                    }
                } catch (e: Exception) {
                    rawBody.take(200)
                }
            }
            // For example a 404 with body {"message":"x"} yields ServerError(404, "HTTP错误(404):
            // x").
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $message")))
        }

        var text = rawBody.trim()
        // A body sent as a JSON string literal loses only its outer quotes; escapes inside are not
        // undone.
        if (text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length - 1)
        }
        // Anything that is not plain JSON is treated as an encrypted payload
        if (!text.startsWith("{") && !text.startsWith("[")) {
            text = try {
                String(AESCrypto.decrypt(text), Charsets.UTF_8)
            } catch (e: CryptoError) {
                // A CryptoError keeps its message under code 500, while any other decryption
                // exception becomes DecodingFailed.
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")))
            } catch (e: Exception) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
        }

        val parsed: NetworkResponse<ConfigModel> = try {
            manager.json.decodeFromString(NetworkResponse.serializer(ConfigModel.serializer()), text)
        } catch (e: SerializationException) {
            return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }

        if (!parsed.success) {
            // errCode may be a number or a numeric string, so "403" gives 403; an absent,
            // non-primitive or non-numeric code gives 500.
            val errorCode = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errorCode, parsed.errMessage ?: "未知错误"))
            )
        }

        val data = parsed.data
        if (data == null) {
            if (allowEmptyData) {
                // Only Boolean and Unit results have a placeholder value for an empty payload
                val type: KClass<*> = ConfigModel::class
                val placeholder = when (type) {
                    Boolean::class -> true as ConfigModel
                    Unit::class -> Unit as ConfigModel
                    else -> null as ConfigModel
                }
                return InterceptorManager.didReceive(NetResult.Success(placeholder))
            }
            // With empty data not allowed, a successful envelope whose data is null still fails,
            // reusing the envelope's errCode rule.
            val errorCode = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
            return InterceptorManager.didReceive(
                NetResult.Failure(NetworkError.ServerError(errorCode, "业务错误：无返回数据"))
            )
        }

        if (useCache) {
            val cache = NetworkCache
            cache.ensureInit()
            try {
                val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheTtl)
                val encoded = cache.json.encodeToString(
                    NetworkCache.CacheWrapper.serializer(ConfigModel.serializer()),
                    wrapper
                )
                withContext(Dispatchers.IO) { NetworkCache.fileFor(cacheKey).writeText(encoded) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
        return InterceptorManager.didReceive(NetResult.Success(data))
    } catch (e: SocketTimeoutException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
    } catch (e: UnknownHostException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: ConnectException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
    } catch (e: SSLHandshakeException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: SSLPeerUnverifiedException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
    } catch (e: IOException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
    }
}
