/*
 * Wraps a Deferred; run suspends until it completes and returns its result.
 */
package app.network.request4

import kotlinx.coroutines.Deferred

class WeChatPayCoroutine(private val result: Deferred<*>) {
    suspend fun run(): Any? = result.await()
}
