/*
 * Fetches the VIP price configuration with a POST and turns the reply into per-group package lists
 * that the view model exposes. load raises the view model's loading flag and clears its error,
 * builds the request with the shared headers, lets InterceptorManager adjust it, and runs the call
 * on the IO dispatcher. The reply body is unquoted, decrypted when it does not start with a brace
 * or bracket, and decoded into a NetworkResponse wrapper. Every outcome, success or failure,
 * passes through InterceptorManager.didReceive. On success three view-model values are filled; on
 * failure an error message is set; both outcomes and any caught exception reset the loading flag.
 */
package app.network.request4

import cn.garsatro.cskg.features.vip.VipPriceGroup
import cn.garsatro.cskg.network.AESCrypto
import cn.garsatro.cskg.network.CryptoError
import cn.garsatro.cskg.network.InterceptorManager
import cn.garsatro.cskg.network.NetResult
import cn.garsatro.cskg.network.NetworkCache
import cn.garsatro.cskg.network.NetworkError
import cn.garsatro.cskg.network.NetworkManager
import cn.garsatro.cskg.network.NetworkResponse
import cn.garsatro.cskg.network.await
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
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
import java.util.Locale
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException

class LoadVipPackagesCoroutine(private val viewModel: VipPaymentViewModel) {

    suspend fun load() {
        try {
            viewModel._loading.value = true
            // Clears any earlier error so a stale message is not shown while this load runs.
            viewModel._errorMessage.value = null
            val manager = NetworkManager.shared
            val fullUrl = manager.buildFullUrl("/order/getVipPriceConfig".trim())
            val method = "POST".uppercase(Locale.ROOT)
            // A POST uses the full URL as it is; only a GET would go through buildUrlWithQuery,
            // which is given no parameters here.
            val url = if (method == "GET") manager.buildUrlWithQuery(fullUrl, null) else fullUrl
            val net: NetResult<List<VipPriceGroup>> = if (url == null) {
                // A null URL gives InvalidURL with no network call, and it still goes through
                // didReceive like every other result.
                InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
            } else {
                val builder = Request.Builder().url(url)
                // The body is the literal empty JSON object, so the endpoint receives no
                // parameters.
                builder.method("POST", "{}".toRequestBody("application/json; charset=utf-8".toMediaType()))
                // header replaces any existing value with the same name, so if a name repeats, the
                // last value wins.
                for ((key, value) in manager.getAllHeaders()) {
                    builder.header(key, value)
                }
                // Runs after the shared headers are set, so it sees them and can change them
                // before build.
                InterceptorManager.willSend(builder)
                val request = builder.build()
                // The key is built with a literal null for the absent parameters, giving the form
                // POST_<url>_null.
                val cacheKey = "POST_" + url + "_" + null
                // These three are fixed values: useCache false skips the cache write below, and
                // allowEmptyData false makes a missing data field a failure.
                val cacheExpiration = -1L
                val allowEmptyData = false
                val useCache = false
                // Network I/O, decryption and parsing run on the IO dispatcher; the block's value
                // returns to the caller's context, where the view model is updated.
                withContext(Dispatchers.IO) {
                    try {
                        // await suspends until OkHttp answers; transport failures surface as the
                        // exceptions caught at the end of this block.
                        val response = manager.client.newCall(request).await()
                        val code = response.code
                        // The body is read once into a string, and a null body becomes an empty
                        // string.
                        val bodyString = response.body?.string() ?: ""
                        if (!response.isSuccessful) {
                            // Prefer the server's own error text, else a short excerpt of the body
                            val message = if (bodyString.isBlank()) {
                                response.message
                            } else {
                                try {
                                    val element = manager.json.parseToJsonElement(bodyString)
                                    if (element is JsonObject) {
                                        // A JSON string's toString keeps its quotes, so trim
                                        // removes them: {"errMessage":"expired"} gives expired. A
                                        // JSON null errMessage falls through to message, and then
                                        // to a 200-character excerpt.
                                        element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
                                            ?: element["message"]?.toString()?.trim('"')
                                            ?: bodyString.take(200)
                                    } else {
                                        // Valid JSON that is not an object, such as an array, also
                                        // falls back to the excerpt.
                                        bodyString.take(200)
                                    }
                                } catch (e: Exception) {
                                    bodyString.take(200)
                                }
                            }
                            // return@withContext makes this failure the value of the whole IO
                            // block, which skips decryption and decoding.
                            return@withContext InterceptorManager.didReceive(
                                NetResult.Failure(NetworkError.ServerError(code, "HTTP错误($code): $message"))
                            )
                        }
                        var text = bodyString.trim()
                        if (text.startsWith("\"") && text.endsWith("\"")) {
                            // A body sent as one JSON string literal is unwrapped, so "abc" in
                            // quotes becomes abc before the encryption check; escapes inside are
                            // left as they are.
                            text = text.substring(1, text.length - 1)
                        }
                        // A body that is not plain JSON is encrypted
                        if (!(text.startsWith("{") || text.startsWith("["))) {
                            text = try {
                                // The decrypted bytes are read as UTF-8 and then decoded exactly
                                // like a plain JSON body.
                                String(AESCrypto.decrypt(text), Charsets.UTF_8)
                            } catch (e: CryptoError) {
                                // A CryptoError becomes server error 500 carrying its message; any
                                // other exception from decryption becomes DecodingFailed.
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}"))
                                )
                            } catch (e: Exception) {
                                return@withContext InterceptorManager.didReceive(
                                    NetResult.Failure(NetworkError.DecodingFailed)
                                )
                            }
                        }
                        val parsed = try {
                            // Only SerializationException is mapped here; any other exception from
                            // decoding leaves this block and reaches the outer handler in load.
                            manager.json.decodeFromString(
                                NetworkResponse.serializer(ListSerializer(VipPriceGroup.serializer())),
                                text
                            )
                        } catch (e: SerializationException) {
                            return@withContext InterceptorManager.didReceive(
                                NetResult.Failure(NetworkError.DecodingFailed)
                            )
                        }
                        if (!parsed.success) {
                            // errCode is read as a JSON primitive, so both 401 and "401" give 401;
                            // a missing, non-primitive or non-numeric code falls back to 500.
                            val errorCode = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                            return@withContext InterceptorManager.didReceive(
                                NetResult.Failure(NetworkError.ServerError(errorCode, parsed.errMessage ?: "未知错误"))
                            )
                        }
                        val data = parsed.data
                        // A success flag with no data still counts as a failure, because
                        // allowEmptyData is false.
                        if (data == null) {
                            if (allowEmptyData) {
                                // A list result has no Boolean or Unit placeholder to stand for empty data
                                throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<cn.garsatro.cskg.features.vip.VipPriceGroup>")
                            }
                            val errorCode = (parsed.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
                            return@withContext InterceptorManager.didReceive(
                                NetResult.Failure(NetworkError.ServerError(errorCode, "业务错误：无返回数据"))
                            )
                        }
                        if (useCache) {
                            // ensureInit has to run before fileFor is used.
                            NetworkCache.ensureInit()
                            try {
                                val wrapper = NetworkCache.CacheWrapper(data, System.currentTimeMillis(), cacheExpiration)
                                val cacheText = NetworkCache.json.encodeToString(
                                    NetworkCache.CacheWrapper.serializer(ListSerializer(VipPriceGroup.serializer())),
                                    wrapper
                                )
                                withContext(Dispatchers.IO) {
                                    NetworkCache.fileFor(cacheKey).writeText(cacheText)
                                }
                            } catch (e: CancellationException) {
                                // Cancellation is rethrown so that the broad catch below cannot
                                // swallow it.
                                throw e
                            } catch (e: Exception) {
                                // A failed cache write does not affect the result
                            }
                        }
                        InterceptorManager.didReceive(NetResult.Success(data))
                    } catch (e: SocketTimeoutException) {
                        // All of these exception types are IOException subclasses, so they must be
                        // caught before the general IOException catch. Otherwise each one would
                        // become Unknown.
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
                        // Any other I/O failure becomes Unknown wrapping the exception; non-I/O
                        // exceptions propagate to the outer catch in load.
                        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
                    }
                }
            }
            when (net) {
                is NetResult.Success -> {
                    val priceGroups: List<VipPriceGroup> = net.data ?: emptyList()
                    // If two groups share a name, groupNames lists it twice, while groupIdsByName
                    // and groupedPrices keep only the last group.
                    viewModel.groupNames.value = priceGroups.map { it.name }
                    viewModel.groupIdsByName.value = priceGroups.associate { it.name to it.examBankGroup }
                    val groupedPrices = mutableMapOf<String, List<VipPackage>>()
                    for (group in priceGroups) {
                        // Packages are sorted ascending by sortNum, and sortedBy is stable, so
                        // ties keep the server's order.
                        val packages = group.vipPriceList
                            .sortedBy { it.sortNum }
                            .map { priceConfig ->
                                val durationUnit = when (priceConfig.unit) {
                                    // Unit codes 1 to 6 choose a label, and any other code falls
                                    // back to the day label. For example, duration 3 with unit 4
                                    // gives 有效期3月.
                                    1 -> "分钟"; 2 -> "小时"; 3 -> "天"
                                    4 -> "月"; 5 -> "年"; 6 -> "周"
                                    else -> "天"
                                }
                                // An exception while building a package, including when converting
                                // price, reaches the outer catch, which reports its message and
                                // resets loading.
                                VipPackage(
                                    id = priceConfig.id, title = priceConfig.name,
                                    price = java.math.BigDecimal(priceConfig.price),
                                    displayPrice = priceConfig.showPrice,
                                    des = "有效期${priceConfig.duration}$durationUnit"
                                )
                            }
                        groupedPrices[group.name] = packages
                    }
                    // The map is published once, after every group is built, so observers never
                    // see a partial result.
                    viewModel.priceConfigsByGroup.value = groupedPrices
                    // Loading is cleared only after all three price values are set.
                    viewModel._loading.value = false
                }
                is NetResult.Failure -> { viewModel._errorMessage.value = "加载套餐数据失败: ${net.error}"; viewModel._loading.value = false }
            }
        } catch (e: CancellationException) { viewModel._loading.value = false; throw e
        } catch (e: Exception) { viewModel._loading.value = false; viewModel._errorMessage.value = "加载套餐数据失败: ${e.message}" }
    }
}
