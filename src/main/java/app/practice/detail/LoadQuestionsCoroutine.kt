/*
 * Loads one page of practice questions for a menu, question type and bank, and publishes the
 * outcome into a QuestionViewModel. The outer invoke resets view-model state, resolves the bank
 * id, builds an authorized JSON POST and hands it to the private RequestCoroutine on the IO
 * dispatcher. RequestCoroutine runs the call and turns transport, HTTP, decryption, parsing and
 * business failures into NetResult.Failure. Each result it returns has passed through
 * InterceptorManager.didReceive. The outer invoke then either fills questions, materials, exam id
 * and one blank answer per question, or sets the error message, and clears submitting last.
 */
package app.practice.detail

import cn.garsatro.cskg.features.practice.Detail.QuestionData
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds the request parameters; each call to invoke runs one load with them.
 */
class LoadQuestionsCoroutine(
  private val viewModel: QuestionViewModel,
  private val loading: PracticeMode,
  private val bankId: String?,
  private val menuId: String,
  private val questionType: Int,
  private val pageSize: Int
) {
  suspend operator fun invoke() {
    // State is cleared before the first suspension, so observers see the new mode and no stale
    // error while the request runs.
    viewModel.resetLoadState()
    viewModel.submitting.value = true
    viewModel.errorMessage.value = null
    viewModel.mode.value = loading

    var bankId = this.bankId
    // A null constructor bankId falls back to the first value of the stored selected bank, and to
    // a fixed id when none is stored.
    if (bankId == null) {
      val bank = viewModel.dataStoreManager.selectedBankFlow.first()
      bankId = bank?.id ?: "301"
    }

    val manager = NetworkManager.shared
    val params = mapOf(
      "menuId" to menuId,
      "questionType" to questionType,
      "pageSize" to pageSize,
      "examBankId" to bankId
    )
    var url: String? = manager.buildRequestUrl("/exam/getQuestionByMenuId")
    if ("POST".uppercase() == "GET") {
      url = manager.buildUrlWithQuery(url!!, params)
    }

    // A null URL from buildRequestUrl goes straight to an InvalidURL failure without touching the
    // network.
    val result = if (url == null) {
      InterceptorManager.didReceive(NetResult.Failure(NetworkError.InvalidURL))
    } else {
      val builder = Request.Builder().url(url)
      val json = params.toJsonObject()
      val bodyStr = json?.toString() ?: "{}"
      val requestBody = bodyStr.toRequestBody(
        "application/json; charset=utf-8".toMediaType()
      )
      builder.method("POST", requestBody)
      // Headers are set before willSend, so interceptors see the final header set and can change
      // it.
      for ((headerKey, headerValue) in manager.buildAuthorizedHeaders()) {
        builder.header(headerKey, headerValue)
      }
      InterceptorManager.willSend(builder)
      val request = builder.build()
      val cacheKey = "POST_${url}_${params.stableKey()}"
      // The call and the body read run on the IO dispatcher; the caller resumes on its own context
      // to write view-model values.
      withContext(Dispatchers.IO) {
        RequestCoroutine(
          manager = manager,
          request = request,
          useCache = false,
          cacheKey = cacheKey,
          cacheTtl = -1L,
          allowEmpty = false
        ).invoke()
      }
    }

    when (result) {
      is NetResult.Success -> {
        val data = result.data
        viewModel.questions.value = data.questionList
        viewModel.materials.value = data.materialsList
        // Index 0 points at the first question of the new list; with an empty list nothing sits at
        // that index.
        viewModel.currentQuestionIndex.value = 0
        viewModel.examId.value = data.userExamId

        // Each question id gets one blank UserAnswer; if two questions share an id, the later one
        // replaces the earlier entry.
        viewModel.answerStates.value = data.questionList.associateBy(
          { it.id },
          { UserAnswer(questionId = it.id) }
        )
      }
      is NetResult.Failure -> {
        viewModel.errorMessage.value = result.error.localizedDescription
      }
    }

    // Runs after either branch, so submitting ends false on success and on every mapped failure.
    viewModel.submitting.value = false
  }

  private class RequestCoroutine(
    private val manager: NetworkManager,
    private val request: Request,
    private val useCache: Boolean,
    private val cacheKey: String,
    private val cacheTtl: Long,
    private val allowEmpty: Boolean
  ) {
    /**
     * The specific socket and SSL exceptions are IOException subclasses, so they must come before
     * the general IOException clause, which would otherwise catch them. Exceptions outside
     * IOException, including cancellation, propagate.
     */
    suspend operator fun invoke(): NetResult<QuestionData> {
      return try {
        execute()
      } catch (_: java.net.SocketTimeoutException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Timeout))
      } catch (_: java.net.UnknownHostException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
      } catch (_: java.net.ConnectException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.NetworkUnavailable))
      } catch (e: javax.net.ssl.SSLHandshakeException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
      } catch (e: javax.net.ssl.SSLPeerUnverifiedException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.SSLError(e)))
      } catch (e: java.io.IOException) {
        InterceptorManager.didReceive(NetResult.Failure(NetworkError.Unknown(e)))
      }
    }

    private suspend fun execute(): NetResult<QuestionData> {
      val response = manager.client.newCall(request).await()
      val httpCode = response.code
      // A missing body reads as an empty string, and the error path below then uses the response
      // message.
      val body = response.body?.string().orEmpty()
      if (!response.isSuccessful) {
        val errorMessage = if (body.isBlank()) {
          response.message
        } else {
          extractErrorMessage(body)
        }
        return InterceptorManager.didReceive(
          NetResult.Failure(
            NetworkError.ServerError(
              httpCode,
              "HTTP错误($httpCode): $errorMessage"
            )
          )
        )
      }

      var jsonString = body.trim()
      // A body sent as a JSON string literal, such as "\"abc\"", is unwrapped to abc before the
      // format check.
      if (jsonString.startsWith("\"") && jsonString.endsWith("\"")) {
        jsonString = jsonString.substring(1, jsonString.length - 1)
      }
      // Bodies that are not plain JSON arrive encrypted
      val needsHex = !jsonString.startsWith("{") && !jsonString.startsWith("[")
      if (needsHex) {
        try {
          // CryptoError becomes a ServerError 500 carrying the crypto message; any other exception
          // from decryption or UTF-8 conversion becomes DecodingFailed.
          val bytes = AESCrypto.decrypt(jsonString)
          jsonString = String(bytes, Charsets.UTF_8)
        } catch (e: CryptoError) {
          return InterceptorManager.didReceive(
            NetResult.Failure(
              NetworkError.ServerError(
                500,
                "解密失败: ${e.message}"
              )
            )
          )
        } catch (_: Exception) {
          return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
        }
      }

      // Parses the envelope with the shared Json; only SerializationException is mapped to a
      // failure here.
      val decoded = try {
        manager.json
          .decodeFromString(
            NetworkResponse.serializer(QuestionData.serializer()),
            jsonString
          )
      } catch (_: kotlinx.serialization.SerializationException) {
        return InterceptorManager.didReceive(NetResult.Failure(NetworkError.DecodingFailed))
      }

      if (!decoded.success) {
        // errCode is used only when it is a primitive whose content parses as Int, e.g. "1002"
        // gives 1002; an object, array, null or text like "E1" gives 500.
        val code = (decoded.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
        val msg = decoded.errMessage ?: "未知错误"
        return InterceptorManager.didReceive(
          NetResult.Failure(NetworkError.ServerError(code, msg))
        )
      }

      // A successful envelope with no data is a failure unless allowEmpty is set.
      val responseData = decoded.data
      if (responseData == null) {
        if (allowEmpty) {
          val emptyData = when (QuestionData::class) {
            Boolean::class -> true as QuestionData
            Unit::class -> Unit as QuestionData
            else -> null as QuestionData
          }
          return InterceptorManager.didReceive(NetResult.Success(emptyData))
        }
        val code = (decoded.errCode as? JsonPrimitive)?.content?.toIntOrNull() ?: 500
        return InterceptorManager.didReceive(
          NetResult.Failure(
            NetworkError.ServerError(
              code,
              "业务错误：无返回数据"
            )
          )
        )
      }

      // Caching stores the data with the current time and cacheTtl. Cancellation is rethrown so
      // the coroutine still stops, and any other encode or write error is dropped, so the result
      // still succeeds.
      if (useCache) {
        val cache = NetworkCache
        cache.ensureInit()
        try {
          val wrapper = NetworkCache.CacheWrapper(responseData, System.currentTimeMillis(), cacheTtl)
          val encoded = cache.json.encodeToString(
            NetworkCache.CacheWrapper.serializer(QuestionData.serializer()),
            wrapper
          )
          withContext(Dispatchers.IO) {
            cache.fileFor(cacheKey).writeText(encoded)
          }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
        }
      }
      return InterceptorManager.didReceive(NetResult.Success(responseData))
    }

    /**
     * Prefers a non-null errMessage, then message, then the first 200 characters of the body;
     * toString on a JSON string keeps its quotes, hence the trim. JSON that is not an object, or
     * text that does not parse, also yields the 200-character prefix.
     */
    private fun extractErrorMessage(body: String): String {
      return try {
        val element = manager.json.parseToJsonElement(body)
        if (element is JsonObject) {
          element["errMessage"]?.takeUnless { it is JsonNull }?.toString()?.trim('"')
            ?: element["message"]?.toString()?.trim('"')
            ?: body.take(200)
        } else {
          body.take(200)
        }
      } catch (_: Exception) {
        body.take(200)
      }
    }
  }
}
