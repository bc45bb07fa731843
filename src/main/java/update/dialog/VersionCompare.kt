package update.dialog

/**
 * Compares two dotted version names part by part as numbers ("1.10" is newer than "1.9"); a missing
 * or non-numeric part counts as 0. Positive when [latest] is newer than [current].
 */
fun compareVersions(latest: String, current: String): Int {
    val a = latest.split('.')
    val b = current.split('.')
    for (i in 0 until maxOf(a.size, b.size)) {
        val diff = (a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0).compareTo(b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0)
        if (diff != 0) return diff
    }
    return 0
}
