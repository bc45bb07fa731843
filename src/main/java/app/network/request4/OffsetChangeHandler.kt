/*
 * Shared JSON parser that ignores unknown keys, used for payment parameters.
 */
package app.network.request4

import kotlinx.serialization.json.Json

internal val json = Json {
    ignoreUnknownKeys = true
}
