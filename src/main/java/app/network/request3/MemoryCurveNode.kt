package app.network.request3

/**
 * One memory-curve node: its order, duration, interval and detail text.
 */
data class MemoryCurveNode(
        val id: String,
        val sortNum: Int,
        val durationType: Int,
        val durationValue: Int,
        val interval: String,
        val detail: String
)
