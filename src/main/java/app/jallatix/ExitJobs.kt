/*
 * Runs one animation pass for the mind map's nodes in the given coroutine scope. Nodes in the
 * current list get reused or new animation states and start moving and fading in. States for nodes
 * that left the list and that are flagged as exiting are moved to their entry in nodeOffsets while
 * fading out. Those states are dropped once they finish, and then edges touching any offset path
 * are removed. The state map, offsets and edges are shared state that this pass reads and
 * rewrites.
 */
package app.jallatix

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

private class ExitJobs(
    private val nodes: List<MindNode>,
    private val animationStates: SnapshotStateMap<String, NodeAnimationState>,
    private val nodeOffsets: MutableState<Map<String, Offset>>,
    private val edges: MutableState<List<EdgePath>>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        with(scope) {
            // Reuse or create an animation state for every visible node and start its animations.
            val activeNodePaths = nodes.map { it.path }.toSet()
            nodes.forEach { node ->
                animationStates.getOrPut(node.path) { NodeAnimationState(node, node.center, 1f) }.apply {
                    this.node = node
                    exitingState.value = false
                    launch { moveAnimation(node) }
                    launch { fadeInAnimation() }
                }
            }

            // States for nodes no longer shown are discarded at once unless they are flagged as
            // exiting, since only exiting states get an exit animation below.
            animationStates.entries.removeAll { it.key !in activeNodePaths && !it.value.exitingState.value }

            val offsets = nodeOffsets.value
            // Only exiting states with a target in the current offsets are animated; exiting
            // states without an offset stay in the map untouched.
            val animatingStates = animationStates.filter { (key, state) ->
                offsets.containsKey(key) && state.exitingState.value
            }
            animatingStates.values.map { state ->
                launch {
                    val offset = offsets.getValue(state.node.path)
                    val move = launch {
                        state.offsetAnimatable.animateTo(offset, tween(durationMillis = 280, easing = FastOutSlowInEasing))
                    }
                    val fadeOut = launch { state.fadeOutAnimation() }
                    move.join()
                    fadeOut.join()
                    // The flag and path are checked again after the animations suspend, because
                    // the shared map or flag may have changed meanwhile.
                    if (state.exitingState.value && state.node.path !in activeNodePaths) animationStates.remove(state.node.path)
                }
            }.joinAll()

            // This runs only after every exit job has joined, so edges vanish after their nodes
            // finish animating; edges touching any offset key are removed, not only those of
            // exiting nodes.
            if (offsets.isNotEmpty()) {
                val nodePaths = offsets.keys
                edges.value = edges.value.filterNot { edge -> edge.parentPath in nodePaths || edge.childPath in nodePaths }
            }
        }
    }

}
