/*
 * OkHttp interceptor that logs each exchange to Logcat: the request URL, method, headers with
 * X-EM-Token and Authorization masked, and body, then the response status, duration, headers and
 * body. Response bodies are first tried through AESCrypto.decrypt, with a fallback to the raw
 * text, and both pass through redactSensitive before logLong splits them. Failures while reading
 * bodies are logged and swallowed. A failure of the call itself is logged and rethrown, so the
 * interceptor returns exactly what the chain produced.
 */
package cn.garsatro.cskg.network

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.util.regex.Pattern

class CustomLogInterceptor : Interceptor {
    companion object {
        private const val TAG = "NetworkLog"
        private val UTF8 = Charset.forName("UTF-8")
        private const val LOG_MAX_LENGTH = 3500 // 安全的单条日志长度

        /**
         * 分段输出长日志
         */
        private fun logLong(tag: String, msg: String) {
            // Each chunk holds at most LOG_MAX_LENGTH characters. For example, 8000 characters log
            // as chunks of 3500, 3500 and 1000.
            if (msg.length > LOG_MAX_LENGTH) {
                var start = 0
                while (start < msg.length) {
                    val end = minOf(start + LOG_MAX_LENGTH, msg.length)
                    Log.d(tag, msg.substring(start, end))
                    start = end
                }
            } else {
                Log.d(tag, msg)
            }
        }
    }
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        
        // 打印请求信息
        Log.d(TAG, "\u2501".repeat(50))
        Log.d(TAG, "➡️ 请求开始")
        Log.d(TAG, "URL: ${request.url}")
        Log.d(TAG, "Method: ${request.method}")
        Log.d(TAG, "Headers: {")
        
        request.headers.forEach { (name, value) ->
            val displayValue = if (name.equals("X-EM-Token", ignoreCase = true) || name.equals("Authorization", ignoreCase = true)) {
                "<redacted>"
            } else value
            Log.d(TAG, "  $name: $displayValue")
        }
        Log.d(TAG, "}")
        
        // 读取请求体
        request.body?.let { body ->
            try {
                val buffer = Buffer()
                body.writeTo(buffer)
                val contentType = body.contentType()
                // The charset comes from the Content-Type parameter and defaults to UTF-8 when the
                // type or its charset is absent.
                val charset = contentType?.charset(UTF8) ?: UTF8
                val requestBody = buffer.readString(charset)
                
                if (requestBody.isNotEmpty()) {
                    Log.d(TAG, "Request Body:")
                    logLong(TAG, requestBody)
                } else {
                    Log.d(TAG, "Request Body: (empty)")
                }
            } catch (e: Exception) {
                Log.e(TAG, "读取请求体失败: ${e.message}")
            }
        }
        
        // 执行请求
        val startTime = System.currentTimeMillis()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            Log.e(TAG, "⬅️ 请求失败: ${e.message}")
            Log.d(TAG, "\u2501".repeat(50))
            // The exception is rethrown unchanged so callers still see the original failure after
            // it is logged.
            throw e
        }
        val duration = System.currentTimeMillis() - startTime
        
        // 打印响应信息
        Log.d(TAG, "⬅️ 响应结束")
        Log.d(TAG, "Status Code: ${response.code}")
        Log.d(TAG, "Duration: ${duration}ms")
        Log.d(TAG, "Response Headers: {")
        
        response.headers.forEach { (name, value) ->
            Log.d(TAG, "  $name: $value")
        }
        Log.d(TAG, "}")
        
        // 读取响应体
        try {
            // peekBody copies the body without consuming it, so the caller can still read the
            // returned response. Long.MAX_VALUE means the whole body is copied into memory.
            val responseBody = response.peekBody(Long.MAX_VALUE).string()
            if (responseBody.isNotEmpty()) {
                try {
                    // Every non-empty body is tried as Base64 AES ciphertext. Any exception,
                    // including ConfigurationNotSet before AESCrypto.configure, sends it to the
                    // plain-text branch.
                    val decrypted = AESCrypto.decrypt(responseBody)
                    val decryptedString = String(decrypted, Charsets.UTF_8)
                    Log.d(TAG, "Response Body (已解密):")
                    logLong(TAG, redactSensitive(decryptedString))
                } catch (e: Exception) {
                    Log.d(TAG, "Response Body (未加密):")
                    logLong(TAG, redactSensitive(responseBody))
                }
            } else {
                Log.d(TAG, "Response Body: (empty)")
            }
        } catch (e: Exception) {
            Log.e(TAG, "读取响应体失败: ${e.message}")
        }
        
        Log.d(TAG, "\u2501".repeat(50))
        
        return response
    }

    /**
     * 脱敏敏感字段
     */
    private fun redactSensitive(body: String): String {
        var result = body
        // Only these JSON string fields are masked, and key names match case-insensitively.
        val sensitiveKeys = listOf("playAuth", "accessKeyId", "accessKeySecret", "securityToken")
        sensitiveKeys.forEach { key ->
            val regex = Pattern.compile(
                "(\\\"$key\\\"\\s*:\\s*\\\")[^\\\"]*(\\\")",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
            )
            // Group 1 keeps the quoted key, colon and opening quote, and group 2 keeps the closing
            // quote. So {"playAuth": "abc"} becomes {"playAuth": "<redacted>"}.
            result = regex.matcher(result).replaceAll("$1<redacted>$2")
        }
        return result
    }
}
