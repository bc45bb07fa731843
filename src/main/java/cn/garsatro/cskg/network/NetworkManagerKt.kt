/*
 * Extension helpers for the network layer: one turns an OkHttp Call into a suspending call, one
 * hashes a string to lowercase hex, one builds an order-independent key string from a map, and one
 * converts a nested map into a kotlinx JsonObject. md5 relies on toHex, stableKey relies on
 * stableKeyEntry, and toJsonObject calls itself for nested maps.
 */
@file:JvmName("NetworkManagerKt")

package cn.garsatro.cskg.network

import java.io.IOException
import java.security.MessageDigest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Enqueues the call on OkHttp's dispatcher and suspends until one of its callbacks fires;
 * cancelling the coroutine cancels the call.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // A continuation that is already cancelled is not resumed with the error.
            if (!cont.isCancelled) cont.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // If the coroutine was cancelled before the response arrived, the lambda closes the
            // response so its body is not left open.
            cont.resume(response) { response.close() }
        }
    })
    cont.invokeOnCancellation {
        try {
            // Any exception from cancel is swallowed, so the cancellation handler itself never
            // throws.
            cancel()
        } catch (_: Exception) {
        }
    }
}

fun String.md5(): String = try {
    val digest = MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
    // Each byte becomes two lowercase hex digits, so the 16-byte digest yields a 32-character
    // string.
    digest.joinToString("") { it.toHex() }
} catch (_: Exception) {
    // On failure the result is the decimal hashCode, which has a different length and format from
    // the hex output.
    hashCode().toString()
}

/**
 * Sorting by key makes the result independent of map order, for example {b=2, a=1} and {a=1, b=2}
 * both give "a=1&b=2".
 */
fun Map<String, Any?>.stableKey(): String =
    entries.sortedBy { it.key }.joinToString("&") { it.stableKeyEntry() }

fun Byte.toHex(): String = "%02x".format(this)

/**
 * A null value is rendered as nothing, so a null value and an empty string both produce "k=".
 */
fun Map.Entry<*, *>.stableKeyEntry(): String = "${key}=${value?.toString() ?: ""}"

@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.toJsonObject(): JsonObject = buildJsonObject {
    for ((key, value) in this@toJsonObject) {
        // Nested maps are cast on the assumption that their keys are Strings; values of any
        // unmatched type are written as their toString text.
        when (value) {
            // The cast to String? selects the nullable-String overload of put, which writes a JSON
            // null.
            null -> put(key, null as String?)
            is Boolean -> put(key, value)
            is Number -> put(key, value)
            is String -> put(key, value)
            is Map<*, *> -> put(key, (value as Map<String, Any?>).toJsonObject())
            is List<*> -> putJsonArray(key) {
                for (item in value) {
                    when (item) {
                        // Inside lists, null becomes JsonNull, while a nested list matches no case
                        // and is written as its toString text.
                        null -> add(JsonNull)
                        is Boolean -> add(JsonPrimitive(item))
                        is Number -> add(JsonPrimitive(item))
                        is String -> add(JsonPrimitive(item))
                        is Map<*, *> -> add((item as Map<String, Any?>).toJsonObject())
                        else -> add(JsonPrimitive(item.toString()))
                    }
                }
            }
            else -> put(key, value.toString())
        }
    }
}
