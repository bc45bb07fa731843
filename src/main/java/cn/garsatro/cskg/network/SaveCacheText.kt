/*
 * Writes the given text to the cache file NetworkCache picks for the key, doing the file write on
 * the IO dispatcher.
 */
package cn.garsatro.cskg.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 将响应体文本写入到缓存文件。
 */
@PublishedApi
internal suspend fun saveCacheText(key: String, text: String) {
    withContext(Dispatchers.IO) {
        NetworkCache.fileFor(key).writeText(text)
    }
}
