/*
 * Builds a callback that, each time it is invoked, copies the list's current size into sizeState,
 * but only while typeState holds "curve".
 */
package app.network.request3

fun SyncCurveSize(
    typeState: androidx.compose.runtime.MutableState<String>,
    listState: androidx.compose.runtime.MutableState<List<Any>>,
    sizeState: androidx.compose.runtime.MutableState<Int>
): () -> Unit = {
    if (typeState.value == "curve") {
        sizeState.value = listState.value.size
    }
}
