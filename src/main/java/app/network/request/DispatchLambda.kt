/*
 * Wraps a target as a one-argument callback: kind 0 runs it as a function, 1 stores the argument
 * in a Ref, others call jumpToQuestion.
 */
package app.network.request

import json.JsonElement
import kotlin.jvm.internal.Ref
import practice.PracticeViewModel

class DispatchLambda(
    val target: Any,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> (target as () -> Unit)()
            1 -> (target as Ref.ObjectRef<JsonElement>).element = arg as JsonElement
            else -> (target as PracticeViewModel).jumpToQuestion((arg as Int))
        }
    }
}
