/*
 * Stores values as JSON files in the app cache directory, each wrapped with its save time and
 * lifetime. init must run first; save and load then serialize through a shared lenient Json
 * instance, with file work on the IO dispatcher, and unreadable or expired entries are deleted.
 */
package cn.garsatro.cskg.network

import android.content.Context
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import java.io.File

/**
 * 文件系统缓存。
 * 使用前必须调用 NetworkCache.init(context)。
 */
object NetworkCache {

    /**
     * Public, like json, fileFor and ensureInit, because the public inline save and load reference
     * it.
     */
    lateinit var cacheDir: File

    fun init(context: Context) {
        cacheDir = File(context.cacheDir, "net_cache").apply { if (!exists()) mkdirs() }
    }

    fun ensureInit() {
        check(::cacheDir.isInitialized) {
            "NetworkCache 未初始化，请先调用 NetworkCache.init(context)"
        }
    }

    @Serializable
    data class CacheWrapper<T>(
        val data: T,
        val timestamp: Long,
        val expireMillis: Long
    )

    val json: Json by lazy { Json { configureJson(this) } }

    fun configureJson(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
        builder.isLenient = true
    }

    /** 保存数据到本地 */
    suspend inline fun <reified T> save(data: T, key: String, expireMillis: Long = -1L) {
        // Runs outside the try, so a missing init throws IllegalStateException instead of being
        // swallowed.
        ensureInit()
        try {
            val wrapped = CacheWrapper(data, System.currentTimeMillis(), expireMillis)
            val text = json.encodeToString(wrapped)
            withContext(Dispatchers.IO) {
                fileFor(key).writeText(text)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops; any other error is ignored.
            throw e
        } catch (e: Exception) {
            // 缓存失败不影响主流程
        }
    }

    /** 读取缓存数据（不存在/过期返回 null）*/
    suspend inline fun <reified T> load(key: String): T? {
        ensureInit()
        val file = fileFor(key)
        if (!file.exists()) return null
        return try {
            val text = withContext(Dispatchers.IO) { file.readText() }
            val wrapped = json.decodeFromString<CacheWrapper<T>>(text)
            // A non-positive expireMillis never expires; e.g. saved at 1000 with 60000, read at
            // 62000: 61000 > 60000, so the file is deleted.
            val expired = wrapped.expireMillis > 0 &&
                (System.currentTimeMillis() - wrapped.timestamp) > wrapped.expireMillis
            if (expired) {
                withContext(Dispatchers.IO) { file.delete() }
                null
            } else wrapped.data
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Corrupt or type-mismatched text is deleted and treated as a miss.
            withContext(Dispatchers.IO) { file.delete() }
            null
        }
    }

    /** 清空所有缓存 */
    suspend fun clear() {
        // Does nothing before init rather than throwing.
        if (!::cacheDir.isInitialized) return
        withContext(Dispatchers.IO) {
            cacheDir.listFiles()?.forEach { it.delete() }
        }
    }

    /**
     * Names the file from key.md5() rather than the raw key.
     */
    fun fileFor(key: String): File =
        File(cacheDir, "network_cache_${key.md5()}.json")

    /** Writes an encoded CacheWrapper text for [key] (saveCacheText). */
    suspend fun saveCacheEntry(key: String, text: String) = saveCacheText(key, text)

    suspend fun writeCache(key: String, text: String) = saveCacheText(key, text)
}
