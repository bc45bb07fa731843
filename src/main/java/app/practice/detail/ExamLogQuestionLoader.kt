/*
 * Fetches one exam log's detail with a POST request, decodes the server's wrapped and possibly
 * encrypted reply, and loads the result into the view model. load() drives the sequence. It resets
 * state and raises submitting, then builds an authorized JSON request and runs requestOnce on
 * Dispatchers.Default. It then fills questions, materials, list pages and restored answers.
 * requestOnce turns each outcome it handles into a NetResult passed through
 * InterceptorManager.didReceive, and load clears submitting on each of its normal returns.
 */
package app.practice.detail

import cn.garsatro.cskg.features.practice.Report.ReportDetailData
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
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Loads an exam log's detail by its id and fills [QuestionViewModel] with the
 * questions, materials, list items, restored answers and current indexes.
 */
class ExamLogQuestionLoader(
    private val viewModel: QuestionViewModel,
    private val mode: PracticeMode,
    private val examLogId: String,
) {
    /**
     * The busy flag and cleared error are set before any network work. Both indexes are set to 0
     * before the resume step may move them.
     */
    suspend fun load() {
        viewModel.resetLoadState()
        viewModel.submitting.value = true
        viewModel.errorMessage.value = null
        viewModel.mode.value = mode

        val manager = NetworkManager.shared
        val method = "POST"
        val path = "/userExam/getUserExamLogDetail"
        val requestParams: Map<String, Any?> = mapOf("id" to examLogId)

        val url = manager.buildRequestUrl(path)
        // The method is fixed to POST, so isGet is false and finalUrl is just url; the
        // query-string branch applies only to GET.
        val isGet = method.uppercase() == "GET"
        val finalUrl: String? = if (isGet && url != null) manager.buildUrlWithQuery(url, requestParams) else url

        val finalResult: NetResult<ReportDetailData> = if (finalUrl == null) {
            // An unusable URL is reported through the interceptor like any other failed request.
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
        } else {
            val requestBuilder = Request.Builder().url(finalUrl)

            val contentType = "application/json; charset=utf-8"
            // The params map becomes the JSON body, for example {"id": examLogId}. If toJsonObject
            // gives null, the body falls back to an empty object.
            val jsonBody = requestParams.toJsonObject()?.toString() ?: "{}"
            val requestBody = jsonBody.toRequestBody(contentType.toMediaType())

            requestBuilder.method(method, requestBody)
            // header() replaces any earlier value with the same name, so each authorized header
            // ends up on the request once.
            for ((k, v) in manager.buildAuthorizedHeaders()) {
                requestBuilder.header(k, v)
            }

            // The interceptor receives the builder before build(), so it can still change the
            // request.
            InterceptorManager.willSend(requestBuilder)

            val request = requestBuilder.build()

            // Caching is enabled only for GET, so for this POST the cache write in requestOnce is
            // skipped. A maxAge of -1 marks an entry as never expiring.
            val canUseCache = method.uppercase() == "GET"
            val indefinite = -1L
            val maxAge = indefinite
            val cacheKey = "${method.uppercase()}_${finalUrl}_${requestParams.stableKey()}"

            // The call runs on Dispatchers.Default. The result comes back to the caller's context,
            // where the view model values are written.
            withContext(Dispatchers.Default) {
                requestOnce(
                    manager, request,
                    useCache = canUseCache, cacheKey = cacheKey, maxAge = maxAge,
                    allowNullData = false,
                )
            }
        }

        // On failure, only the error text and submitting change; the questions and items keep
        // whatever resetLoadState left.
        val report = when (finalResult) {
            is NetResult.Failure -> {
                viewModel.errorMessage.value = finalResult.error.localizedDescription
                viewModel.submitting.value = false
                return
            }
            is NetResult.Success -> finalResult.data
        }

        val questions = report.questionList
        viewModel.questions.value = questions
        viewModel.materials.value = report.materialsList
        viewModel.currentQuestionIndex.value = 0
        viewModel.currentItemIndex.value = 0
        viewModel.examId.value = report.logId

        // Interleave each extra-info header with the questions in its range.
        val extraList = report.lazyExtraInfo
        if (extraList.isNotEmpty()) {
            val itemList = mutableListOf<PracticePage>()
            for (info in extraList) {
                itemList += PracticePage.SectionHeaderPage(info)
                // Ranges are inclusive and clamped to the question list. With 5 questions and a
                // range of 3..9, pages are added for questions 3 and 4. An empty list gives end
                // -1, so no pages are added. Overlapping ranges add the same question under more
                // than one header, and a question outside every range gets no page.
                val begin = info.rangBegin.coerceAtLeast(0)
                val end = info.rangEnd.coerceAtMost(questions.size - 1)
                for (i in begin..end) {
                    if (i in questions.indices) {
                        itemList += PracticePage.QuestionPage(questions[i], i)
                    }
                }
            }
            viewModel.items.value = itemList
        } else {
            // Without headers, every question gets its own page in list order, and its index
            // matches its position.
            viewModel.items.value = questions.mapIndexed { index, q ->
                PracticePage.QuestionPage(question = q, questionIndex = index)
            }
        }

        val examId = viewModel.examId.value
        val isFillMode =
            mode == PracticeMode.DO_EXERCISE || mode == PracticeMode.LEARN_EXERCISE

        // Saved selections are only restored in the exercise modes.
        val savedAnswers: Map<String, String> = if (isFillMode && examId != null) {
            viewModel.answerRepository.getAnswersByExam(examId)
        } else {
            emptyMap()
        }
        // LinkedHashMap keeps question order. If two questions share an id, the later one
        // overwrites the earlier entry.
        val restoredStates = LinkedHashMap<String, UserAnswer>(questions.size.coerceAtLeast(16))
        for (q in questions) {
            val raw = savedAnswers[q.id]
            // A saved value is a comma-separated option list, so "C,A" becomes {C, A}. Order and
            // repeats don't count, so it matches an answer of "A,C". Parts are not trimmed, so "A,
            // C" yields " C".
            val selected: Set<String> = if (raw.isNullOrEmpty()) emptySet() else raw.split(",").toSet()
            val answered = selected.isNotEmpty()
            // Correct when the saved selection equals the answer set.
            val isCorrect = if (answered) {
                selected == q.answer.split(",").toSet()
            } else {
                // An unanswered question is neither right nor wrong, so isCorrect stays null.
                null
            }
            restoredStates[q.id] = UserAnswer(
                questionId = q.id,
                selectedOptions = selected,
                isAnswered = answered,
                isCorrect = isCorrect,
            )
        }
        viewModel.answerStates.value = restoredStates

        // Outside the exercise modes, or without an exam id, both indexes stay at 0 and every
        // restored state is unanswered.
        if (!isFillMode || examId == null) {
            viewModel.submitting.value = false
            return
        }

        // Move to the resume index and to the list item that shows that question.
        val questionIds = questions.map { it.id }
        // If no list page shows the resume question, for example when it lies outside every header
        // range, currentItemIndex stays 0 while currentQuestionIndex moves.
        val resumeIndex = viewModel.answerRepository.calculateResumeIndex(examId, questionIds)
        viewModel.currentQuestionIndex.value = resumeIndex
        val items = viewModel.items.value
        val itemIndex = items.indexOfFirst { it is PracticePage.QuestionPage && it.questionIndex == resumeIndex }
        if (itemIndex >= 0) {
            viewModel.currentItemIndex.value = itemIndex
        }
        viewModel.submitting.value = false
    }

    /**
     * Reads the whole body as a string and checks the HTTP status. It strips outer quotes,
     * decrypts any body that isn't JSON, decodes the wrapper, and requires both a success flag and
     * data. load always passes allowNullData = false.
     */
    private suspend fun requestOnce(
        manager: NetworkManager, req: Request,
        useCache: Boolean, cacheKey: String, maxAge: Long,
        allowNullData: Boolean,
    ): NetResult<ReportDetailData> {
        return try {
            val resp = manager.client.newCall(req).await()
            val statusCode = resp.code
            val rawBody = resp.body?.string() ?: ""

            if (!resp.isSuccessful) {
                // The error text comes from errMessage, then message, then the first 200
                // characters of the body. A blank body falls back to the HTTP reason phrase.
                val errMsg = if (rawBody.isNotBlank()) {
                    try {
                        val json = manager.json.parseToJsonElement(rawBody)
                        if (json is kotlinx.serialization.json.JsonObject) {
                            (json["errMessage"]?.takeIf { it !is kotlinx.serialization.json.JsonNull }?.toString()?.trim('"') ?: json["message"]?.takeIf { it !is kotlinx.serialization.json.JsonNull }?.toString()?.trim('"') ?: rawBody.take(200))
                        } else rawBody.take(200)
                    } catch (_: Exception) { rawBody.take(200) }
                } else resp.message
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(statusCode, "HTTP错误($statusCode): $errMsg")))
            }

            // Strip outer JSON quotes if present, then try decrypt
            val encryptedBody = rawBody.trim().let {
                // A body sent as a JSON string literal loses its outer quotes, but escapes inside
                // it are left as they are. Text starting with { or [ is used as JSON, and anything
                // else goes to AESCrypto.decrypt.
                if (it.startsWith("\"") && it.endsWith("\"")) it.substring(1, it.length - 1) else it
            }
            val jsonBody = if (encryptedBody.startsWith("{") || encryptedBody.startsWith("[")) {
                encryptedBody  // Already decrypted JSON
            } else {
                try {
                    String(cn.garsatro.cskg.network.AESCrypto.decrypt(encryptedBody))
                } catch (e: cn.garsatro.cskg.network.CryptoError) {
                    return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError(500, "解密失败: ${e.message}")))
                } catch (e: Exception) {
                    return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
                }
            }

            val wrapper: NetworkResponse<ReportDetailData>
            try {
                wrapper = manager.json.decodeFromString(NetworkResponse.serializer(ReportDetailData.serializer()), jsonBody)
            } catch (e: kotlinx.serialization.SerializationException) {
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
            }
            if (!wrapper.success) {
                // errCode must be a JSON primitive that parses as an integer, so "1003" gives
                // 1003. A missing or non-numeric code falls back to 500.
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError((wrapper.errCode as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull() ?: 500, wrapper.errMessage ?: "未知错误")))
            }

            val data = wrapper.data
            if (data == null) {
                // A report has no stand-in for a missing payload, so this cast throws.
                @Suppress("CAST_NEVER_SUCCEEDS")
                if (allowNullData) return InterceptorManager.didReceive(NetResult.Success(null as ReportDetailData))
                return InterceptorManager.didReceive(NetResult.Failure(NetworkError.ServerError((wrapper.errCode as? kotlinx.serialization.json.JsonPrimitive)?.content?.toIntOrNull() ?: 500, "业务错误：无返回数据")))
            }

            // Cache success data
            if (useCache) {
                NetworkCache.ensureInit()
                try {
                    val wc = NetworkCache.CacheWrapper(data = data, timestamp = System.currentTimeMillis(), expireMillis = maxAge)
                    val ws = NetworkCache.json.encodeToString(NetworkCache.CacheWrapper.serializer(ReportDetailData.serializer()), wc)
                    withContext(Dispatchers.IO) { NetworkCache.fileFor(cacheKey).writeText(ws) }
                } catch (e: CancellationException) {
                    throw e
                } catch (_: Exception) {}
            }

            InterceptorManager.didReceive(NetResult.Success(data))
        } catch (e: java.net.SocketTimeoutException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
        } catch (e: java.net.UnknownHostException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
        } catch (e: java.net.ConnectException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
        } catch (e: javax.net.ssl.SSLHandshakeException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
        } catch (e: javax.net.ssl.SSLPeerUnverifiedException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
        } catch (e: java.io.IOException) {
            InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
        }
    }
}
