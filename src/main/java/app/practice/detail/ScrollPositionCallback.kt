/*
 * Takes a number string returned from a WebView script, checks it against a bound derived from the
 * payload length, and stores it when it changes. After storing, it passes the value to the
 * optional listener and to the view model. Every error is swallowed, so a bad value leaves the
 * state unchanged.
 */
package app.practice.detail

import android.webkit.ValueCallback
import androidx.compose.runtime.MutableState

/**
 * ValueCallback：解析返回的整数，在有效范围内且有变化时更新状态并通知回调与控制器。
 */
private class ScrollPositionCallback(
    private val fallback: Int,
    private val payload: String,
    private val onChanged: ((Int) -> Unit)?,
    private val controller: QuestionViewModel?,
    private val url: String,
    private val pageState: MutableState<Int>
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        try {
            if (value == null) return

            // Results arrive JSON-quoted, so "\"640\"" becomes 640, while a non-numeric result
            // uses the fallback.
            val current = value.replace("\"", "").toIntOrNull() ?: fallback
            val contentLength = payload.length
            // The bound is at least 500. A 100-character payload gives 500, and a 1000-character
            // payload gives 3200.
            val maxValue = maxOf(500, contentLength * 3 + 200)

            // Zero, negative, unchanged or over-bound values are dropped.
            if (current > 0 && current != pageState.value && current <= maxValue) {
                // The state is set before the listeners run, so it keeps the new value even if a
                // listener throws.
                pageState.value = current

                try {
                    onChanged?.invoke(current)
                    controller?.saveContentHeight(current, url)
                } catch (ignored: Exception) {
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
