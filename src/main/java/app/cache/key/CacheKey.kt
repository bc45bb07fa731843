/*
 * Value-compared key naming a cache entry by its type, optional name and mode.
 */
package app.cache.key

import cache.CacheMode
import cache.CacheType

data class CacheKey(val type: CacheType, val name: String?, val mode: CacheMode) : Key()
