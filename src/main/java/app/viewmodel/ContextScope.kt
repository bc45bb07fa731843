/*
 * A CoroutineScope that close cancels; a context without a Job makes close a no-op.
 */
package app.viewmodel

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class ContextScope(override val coroutineContext: CoroutineContext) :
    AutoCloseable,
    CoroutineScope {
    override fun close(): Unit =
        coroutineContext[Job]?.cancel() ?: Unit
}
