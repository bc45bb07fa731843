/*
 * Writes a cache entry's JSON, on the IO dispatcher, to the file NetworkCache assigns the key,
 * replacing existing content.
 */
package app.recite.ui

import cn.garsatro.cskg.network.NetworkCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 将缓存 JSON 写入文件。 */
suspend fun saveCache(cacheKey: String, json: String) = withContext(Dispatchers.IO) {
    val file = NetworkCache.fileFor(cacheKey)
    file.writeText(json)
}
