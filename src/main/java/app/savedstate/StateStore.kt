/*
 * Holds saved values by key alongside per-key flows. set updates the value map and any primary and
 * secondary flow for that key, and leaves handles untouched.
 */
package app.savedstate

import kotlinx.coroutines.flow.MutableStateFlow

class StateStore(initialState: Map<String, Any?>) {
    @JvmField
    val values: MutableMap<String, Any?> = initialState.toMutableMap()

    @JvmField
    val handles = mutableMapOf<String, MutableStateFlow<Any?>>()

    @JvmField
    val primary = mutableMapOf<String, MutableStateFlow<Any?>>()

    @JvmField
    val secondary = mutableMapOf<String, MutableStateFlow<Any?>>()

    @JvmField
    val writer = SavedStateBundleWriter(this)

    // Stores the value and pushes it to any flows observing the key.
    fun <T> set(key: String, value: T) {
        values[key] = value
        // A key with no flow in a map is skipped.
        primary[key]?.value = value
        secondary[key]?.value = value
    }
}
